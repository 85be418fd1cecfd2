/*
 * Image view that clips its drawing to a rounded rectangle the size of the view with 8 dp corners.
 * The path is rebuilt on every draw, so size changes are picked up.
 */
package com.valrorel.sahua.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片
 */
public class RoundAngleImageView extends AppCompatImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: at density 3 the radius is 24 pixels.
        mRadius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving and restoring keeps the clip from affecting drawing that comes after onDraw.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
