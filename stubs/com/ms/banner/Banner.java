/*
 * Stand-in for the banner library (com.ms.banner, not served by the registries this project
 * reaches): a ViewPager over a list of pages. setPages gives the pages, a(first) and c(last) the
 * range of list indices shown, setCurrentPage the page to open on, and start builds it.
 */
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.HolderCreator;

import java.util.List;

public class Banner extends ViewPager {
    private List<?> pages;
    private HolderCreator creator;
    private int firstIndex;
    private int lastIndex = -1;
    private int startIndex;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setPages(List<?> pages, HolderCreator creator) {
        this.pages = pages;
        this.creator = creator;
        return this;
    }

    public Banner a(int firstIndex) {
        this.firstIndex = firstIndex;
        return this;
    }

    public Banner setCurrentPage(int startIndex) {
        this.startIndex = startIndex;
        return this;
    }

    public Banner c(int lastIndex) {
        this.lastIndex = lastIndex;
        return this;
    }

    public Banner start() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return Math.max(lastIndex - firstIndex + 1, 0);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                int index = firstIndex + position;
                View page = creator.createView(getContext(), index, pages.get(index));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setCurrentItem(Math.max(startIndex - firstIndex, 0), false);
        return this;
    }
}
