/*
 * Guide pager built in code: a full-size ViewPager plus an indicator bar of dots centered at the
 * bottom. Callers chain the setters, pass a list of image resource ids to setSource, and then call
 * startScroll, which sets the adapter and builds one dot per image. Each page change recolors the
 * dots and plays the select animation on the current dot. The jump button appears only on the last
 * page and calls the OnJumpClickL listener.
 */
package com.valrorel.sahua.views.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrorel.sahua.R;
import com.valrorel.sahua.views.banner.anim.select.ZoomInEnter;

import java.util.List;

/**
 * 引导页：按图片资源逐页显示，底部指示点标出当前页，最后一页的按钮结束引导
 */
public class SimpleGuideBanner extends RelativeLayout {
    private static final int COLOR_SELECT = Color.WHITE;
    private static final int COLOR_UNSELECT = 0x88888888;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorBar;
    /**
     * Image resource ids, one page and one dot for each.
     */
    private List<Integer> mSource;
    private float mIndicatorWidth;
    private float mIndicatorHeight;
    private float mIndicatorGap;
    private float mIndicatorCornerRadius;
    private Class<? extends ZoomInEnter> mSelectAnimClass;
    private OnJumpClickL mOnJumpClickL;

    public interface OnJumpClickL {
        void onJumpClick();
    }

    public SimpleGuideBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorBar = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(mIndicatorBar, lp);
        // Keeps the dots in step with swipes; startScroll marks the first page itself, because no
        // page change fires for it.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndicator(position);
            }
        });
    }

    /** Sizes are in dp. */
    public SimpleGuideBanner setIndicatorWidth(float width) {
        // Width, height and gap are only applied when startScroll builds the dots, so later
        // changes need another startScroll; the corner radius is read again on every page change.
        mIndicatorWidth = width;
        return this;
    }

    public SimpleGuideBanner setIndicatorHeight(float height) {
        mIndicatorHeight = height;
        return this;
    }

    public SimpleGuideBanner setIndicatorGap(float gap) {
        mIndicatorGap = gap;
        return this;
    }

    public SimpleGuideBanner setIndicatorCornerRadius(float radius) {
        mIndicatorCornerRadius = radius;
        return this;
    }

    public SimpleGuideBanner setSelectAnimClass(Class<? extends ZoomInEnter> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return this;
    }

    public SimpleGuideBanner setTransformerClass(Class<? extends ViewPager.PageTransformer> transformerClass) {
        try {
            // newInstance needs a public no-argument constructor. Any failure is only logged and
            // the previous transformer stays, and true draws the pages in reverse order.
            mViewPager.setPageTransformer(true, transformerClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public SimpleGuideBanner barPadding(float left, float top, float right, float bottom) {
        // Unlike the dot setters, padding is converted and applied at once.
        mIndicatorBar.setPadding(dp(left), dp(top), dp(right), dp(bottom));
        return this;
    }

    public SimpleGuideBanner setSource(List<Integer> source) {
        mSource = source;
        return this;
    }

    public void setOnJumpClickL(OnJumpClickL onJumpClickL) {
        mOnJumpClickL = onJumpClickL;
    }

    /**
     * Shows the pages and one indicator dot a page, starting from the first.
     */
    public void startScroll() {
        // setSource must be called first; each call replaces the adapter and rebuilds every dot.
        mViewPager.setAdapter(new GuideAdapter());
        mIndicatorBar.removeAllViews();
        for (int i = 0; i < mSource.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(mIndicatorWidth), dp(mIndicatorHeight));
            // Example: 3 pages with 6-wide dots and a gap of 4 make a bar 26 dp wide before
            // padding.
            lp.leftMargin = i == 0 ? 0 : dp(mIndicatorGap);
            mIndicatorBar.addView(new View(getContext()), lp);
        }
        setCurrentIndicator(mViewPager.getCurrentItem());
    }

    private void setCurrentIndicator(int position) {
        // A new drawable is made for each dot every time, so a changed corner radius shows on the
        // next page change.
        for (int i = 0; i < mIndicatorBar.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setCornerRadius(dp(mIndicatorCornerRadius));
            dot.setColor(i == position ? COLOR_SELECT : COLOR_UNSELECT);
            mIndicatorBar.getChildAt(i).setBackground(dot);
        }
        try {
            // Any failure here, including no animation class having been set, is only logged, so
            // the dot colors above still apply.
            mSelectAnimClass.newInstance().playOn(mIndicatorBar.getChildAt(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, and adding 0.5 gives 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mSource.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so comparing identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh whenever the pager creates it, and destroyItem removes
            // it again.
            View page = LayoutInflater.from(getContext()).inflate(R.layout.item_guide, container, false);
            ((ImageView) page.findViewById(R.id.iv_guide)).setImageResource(mSource.get(position));
            View jump = page.findViewById(R.id.btn_jump);
            // Example: with 4 images, only position 3 shows the button.
            jump.setVisibility(position == mSource.size() - 1 ? View.VISIBLE : View.GONE);
            jump.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The jump listener must be set before the last page's button is tapped.
                    mOnJumpClickL.onJumpClick();
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
