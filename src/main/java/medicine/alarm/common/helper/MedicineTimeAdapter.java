/*
 * Shows each string of the given reminder-time list as one row whose root view is a TextView.
 */
package medicine.alarm.common.helper;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.medicine_alarm.R;

import java.util.List;

/**
 * The reminder times of the add form, one row each.
 */
public class MedicineTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list, not a copy: after a time is added, the owner must notify this adapter
     * before a new row appears.
     */
    private final List<String> useTimes;

    public MedicineTimeAdapter(List<String> useTimes) {
        this.useTimes = useTimes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass; the item layout's root must
        // be a TextView for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_medicine_time, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(useTimes.get(position));
    }

    @Override
    public int getItemCount() {
        return useTimes.size();
    }
}
