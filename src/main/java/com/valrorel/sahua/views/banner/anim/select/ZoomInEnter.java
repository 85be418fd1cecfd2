/*
 * Plays a 200 ms scale-up on a view, from half size back to full size.
 */
package com.valrorel.sahua.views.banner.anim.select;

import android.view.View;

/**
 * 指示点选中动画：从一半大小放大到原大小
 */
public class ZoomInEnter {
    public void playOn(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }
}
