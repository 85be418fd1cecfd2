/*
 * Page transformer for a ViewPager. Pages at or left of center, or more than one page to the
 * right, are reset to full size; they are opaque, except those past the right, which are hidden.
 * The page entering from the right fades in and grows from behind.
 */
package com.valrorel.sahua.views.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 景深翻页：左滑出的页面不变，右侧进入的页面从后方淡入放大
 */
public class DepthTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0 || position > 1) {
            page.setAlpha(position > 1 ? 0 : 1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            page.setAlpha(1 - position);
            // Cancels the default slide so the page stays in place behind the current one.
            page.setTranslationX(page.getWidth() * -position);
            // Scale runs from 0.75 at position 1 to 1 at position 0; at 0.5 it is 0.75 + 0.25 *
            // 0.5 = 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
