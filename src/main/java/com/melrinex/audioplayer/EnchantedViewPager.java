package com.melrinex.audioplayer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Album-art pager. While it scrolls, the page being left shrinks from BIG_SCALE toward SMALL_SCALE
 * and the page coming in grows the other way. Pages are found by the tag that
 * EnchantedPagerAdapter gives them.
 */
public class EnchantedViewPager extends ViewPager {
    private static final String PAGE_TAG = "ENCHANTED_VIEWPAGER_POSITION";

    public EnchantedViewPager(Context context) {
        super(context);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        scalePage(position - 1, EnchantedPagerConstants.SMALL_SCALE);
        scalePage(position, EnchantedPagerConstants.BIG_SCALE - EnchantedPagerConstants.DIFF_SCALE * offset);
        scalePage(position + 1, EnchantedPagerConstants.SMALL_SCALE + EnchantedPagerConstants.DIFF_SCALE * offset);
    }

    private void scalePage(int position, float scale) {
        View page = findViewWithTag(PAGE_TAG + position);
        if (page != null) {
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
