/*
 * Builds one centre-cropped ImageView per banner page from a FragmentC7Banner's image resource. A
 * tap on a page reports the position that page was created for to the listener given through
 * setOnItemClickListener.
 */
package common.time.keeper.core.ui.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ms.banner.holder.HolderCreator;
import com.vr9.cv62.tvl.bean.FragmentC7Banner;

/**
 * A banner page showing the item's image; a tap reports the page's position.
 */
public class BannerHolderCreator implements HolderCreator {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, final int position, Object data) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // data must be a FragmentC7Banner, or the cast throws.
        image.setImageResource(((FragmentC7Banner) data).getSrc());
        // The listener is read when the tap happens, so it must be set before the first tap.
        image.setOnClickListener(v -> listener.onItemClick(position));
        return image;
    }
}
