/*
 * Third tab, showing today's date and a three-card carousel with a title and text beneath it, and
 * opening a detail screen for a tapped card. finishCreateView runs in a fixed order: it adjusts
 * the header, writes the date, fills bannerItems, then builds the banner, which needs the list
 * already filled. A page change copies the title and content at the same index in bannerItems into
 * the labels. An item click starts EveryDayLongActivity with a width, height and image resource
 * chosen by position.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.EveryDayLongActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.FragmentC7Banner;

import common.time.keeper.core.ui.banner.BannerHolderCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 第三个tab
 */
@SuppressLint("NonConstantResourceId")
public class TabThreeFragment extends BaseFragment {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @BindView(R.id.tv_date)
    public TextView tv_date;

    /**
     * The banner pages and both text labels are all indexed by position into this one list;
     * loadBannerItems only appends to it and never clears it.
     */
    public List<FragmentC7Banner> bannerItems = new ArrayList<>();
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_content)
    public TextView tv_content;

    /**
     * Stays null until setupBanner creates it and hands it to the banner.
     */
    public BannerHolderCreator bannerController;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_three;
    }


    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        showCurrentDate();
        loadBannerItems();
        setupBanner();
    }

    public final void loadBannerItems() {
        addBannerItem(R.mipmap.ic_tab3_1, "闽南指哪里", "特定文化传承");
        addBannerItem(R.mipmap.ic_tab3_2, "四大传统节日的由来", "各自充满深厚的文化意蕴");
        addBannerItem(R.mipmap.ic_tab3_3, "护眼小方法", "保护好心灵的小窗户");
        // The first item's text is shown right away because the page-change listener does not fire
        // for the starting page.
        if (bannerItems.size() > 0) {
            tv_title.setText(bannerItems.get(0).getTitle());
            tv_content.setText(bannerItems.get(0).getContent());
        }
    }

    public final void addBannerItem(int src, String title, String content) {
        FragmentC7Banner item = new FragmentC7Banner();
        item.setSrc(src);
        item.setTitle(title);
        item.setContent(content);
        bannerItems.add(item);
    }


    // 展示当前日期
    public final void showCurrentDate() {
        // The date is formatted as year/month/day with zero-padded month and day, in the device's
        // default locale and time zone.
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy/MM/dd");
        tv_date.setText(dateFmt.format(new Date()));
    }

    // 设置轮播图，设置事件
    public final void setupBanner() {
        bannerController = new BannerHolderCreator();
        banner.setPages(bannerItems, bannerController);
        banner.a(0);
        // With the three items loaded here, this call receives 2.
        banner.c(bannerItems.size() - 1);
        banner.start();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // TabThreeFragment_ViewBinding.unbind nulls the labels, and the banner can still
                // report a page after that, so the callback stops here.
                if (tv_title == null) {
                    return;
                }
                // Assumes position is a valid index into bannerItems, which holds as long as the
                // banner pages come from this same list.
                tv_title.setText(bannerItems.get(position).getTitle());
                tv_content.setText(bannerItems.get(position).getContent());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bannerController.setOnItemClickListener(new BannerHolderCreator.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Positions 0 and 1 get their own images; every other position, including 2, falls
                // through to the third image.
                if (position == 0) {
                    startDetailActivity(375, 1885, R.mipmap.ic_tab3_content_1);
                } else if (position == 1) {
                    startDetailActivity(375, 1056, R.mipmap.ic_tab3_content_2);
                } else {
                    startDetailActivity(375, 978, R.mipmap.ic_tab3_content_3);
                }
            }
        });
    }

    /**
     * The three values are sent as int extras under the keys width, height and src.
     */
    public final void startDetailActivity(int width, int height, int src) {
        Intent intent = new Intent(requireContext(), EveryDayLongActivity.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("src", src);
        startActivity(intent);
    }

}
