/*
 * Shows each HomeBanner's image resource and title in a grid row and reports taps by adapter
 * position. banners is public and read at bind time and for the count, so a caller that changes or
 * replaces it must notify the adapter.
 */
package lib.modules.nap.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.napalarm.R;
import com.raldator.napalarm.bean.HomeBanner;

import java.util.List;

/**
 * The grid of the music library: a picture and a title per track; a tap hands on its position.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    public List<HomeBanner> banners;
    private final OnItemClickListener listener;

    public BannerAdapter(Context context, List<HomeBanner> banners, OnItemClickListener listener) {
        this.context = context;
        this.banners = banners;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_nap_music_l, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HomeBanner banner = banners.get(position);
        holder.cover.setImageResource(banner.getResSrc());
        holder.title.setText(banner.getTitle());
        // The position is read at tap time, so it stays current after items move; it is
        // RecyclerView.NO_POSITION (-1) while the holder is detached or an update is pending
        // layout.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    /**
     * The holder caches the cover and title views found once per inflated row.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_nap_music_cover);
            title = itemView.findViewById(R.id.tv_nap_music_title);
        }
    }
}
