/*
 * Binds the activity's photo list into a grid. A placeholder row shows the camera text and no
 * image. A real photo is loaded by path with Glide and shows the check mark when its path equals
 * activity.selectedPath. Every tap goes to PhotoClickListener, which changes selectedPath and
 * refreshes the whole grid, so the mark moves on the next bind. Nothing in this class changes the
 * list itself.
 */
package lib.modules.medicine.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.medicine_alarm.R;
import com.raldator.medicine_alarm.photoutil.MediaSelectorFile;
import com.raldator.medicine_alarm.ui.MedicinePhotoActivity;

import java.util.List;

/**
 * The photo grid; the selected photo is marked, the placeholder reads 拍照.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    private final MedicinePhotoActivity activity;
    private final List<MediaSelectorFile> photos;
    private final PhotoClickListener listener;

    public PhotoAdapter(MedicinePhotoActivity activity, List<MediaSelectorFile> photos, PhotoClickListener listener) {
        this.activity = activity;
        this.photos = photos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_medicine_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaSelectorFile file = photos.get(position);
        // The camera text is visible only on the placeholder.
        holder.cameraText.setVisibility(file.isPlaceholder ? View.VISIBLE : View.GONE);
        // The placeholder is tested first, so its path is never compared; a real photo needs a
        // non-null path.
        holder.checkView.setVisibility(!file.isPlaceholder && file.path.equals(activity.selectedPath) ? View.VISIBLE : View.GONE);
        if (file.isPlaceholder) {
            // The drawable is cleared so a recycled holder does not keep the previous photo.
            holder.photoView.setImageDrawable(null);
        } else {
            Glide.with(activity).load(file.path).into(holder.photoView);
        }
        // The listener captures this bind's file, and the next bind of the holder replaces it.
        holder.itemView.setOnClickListener(v -> listener.onClick(file));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Caches the three views of a row so binding does not look them up again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView photoView;
        TextView cameraText;
        View checkView;

        Holder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_medicine_photo_item);
            cameraText = itemView.findViewById(R.id.tv_medicine_photo_camera);
            checkView = itemView.findViewById(R.id.tv_medicine_photo_check);
        }
    }
}
