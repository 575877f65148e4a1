/*
 * Turns one banner item into a page view: each call inflates a new music page layout, sets its
 * picture from the item's drawable resource id and its title, and returns it.
 */
package lib.modules.nap.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.banner.holder.HolderCreator;
import com.raldator.napalarm.R;
import com.raldator.napalarm.bean.HomeBanner;

/**
 * A page of the music preview dialog: the track's picture and title.
 */
public class BannerHolderCreator implements HolderCreator {
    @Override
    public View createView(Context context, int position, Object data) {
        // Data must be a HomeBanner, or this cast throws.
        HomeBanner banner = (HomeBanner) data;
        View page = LayoutInflater.from(context).inflate(R.layout.item_nap_music_page_l, null);
        ((ImageView) page.findViewById(R.id.iv_nap_music_cover)).setImageResource(banner.getResSrc());
        ((TextView) page.findViewById(R.id.tv_nap_music_title)).setText(banner.getTitle());
        return page;
    }
}
