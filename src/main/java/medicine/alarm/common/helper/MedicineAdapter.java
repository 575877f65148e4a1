/*
 * Binds a list of Medicine objects to RecyclerView rows. Rows are inflated from one item layout,
 * and their four views are looked up once in Holder. Each bind reads the medicine at that position
 * to fill the name, the use way and amount, the joined reminder times and the photo.
 */
package medicine.alarm.common.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.medicine_alarm.R;
import com.raldator.medicine_alarm.bean.Medicine;

import java.util.List;

/**
 * Rows of the medicine list: name, type, dose, times and the photo.
 */
public class MedicineAdapter extends RecyclerView.Adapter<MedicineAdapter.Holder> {
    private final Context context;
    /**
     * Public and held by reference: binds and the item count read it directly, so code that
     * changes it must call a notify method before the list on screen follows.
     */
    public List<Medicine> medicines;

    public MedicineAdapter(Context context, List<Medicine> medicines) {
        this.context = context;
        this.medicines = medicines;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_medicine, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Medicine medicine = medicines.get(position);
        holder.nameText.setText(medicine.getName());
        holder.infoText.setText(medicine.getUseWay() + "  " + medicine.getUseNum());
        // Times are joined with two spaces, e.g. 08:00 and 20:00 give "08:00  20:00".
        holder.timeText.setText(TextUtils.join("  ", medicine.getUseTime()));
        // A medicine with no stored path shows the bundled placeholder; otherwise Glide loads the
        // file path into the row's image.
        if (medicine.getPath() == null) {
            holder.photoView.setImageResource(R.mipmap.medicine_no_photo);
        } else {
            Glide.with(context).load(medicine.getPath()).into(holder.photoView);
        }
    }

    @Override
    public int getItemCount() {
        return medicines.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nameText, infoText, timeText;
        ImageView photoView;

        Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_medicine_item_name);
            infoText = itemView.findViewById(R.id.tv_medicine_item_info);
            timeText = itemView.findViewById(R.id.tv_medicine_item_time);
            photoView = itemView.findViewById(R.id.iv_medicine_item_photo);
        }
    }
}
