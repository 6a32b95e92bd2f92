/*
 * Adds one dot for each entry of PAGES, then sets a pager adapter that makes an ImageView for a
 * page when the pager asks for it and removes it when the page is dropped. A page-change listener
 * keeps the dot at the current index selected. Only the last page's image handles taps: it stores
 * false under FIRST_START and replaces this screen with the login screen.
 */
package com.belsavex.ichoice.initalization.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.util2.PrefsUtils;

/**
 * The first-run intro: pages of pictures with a dot for each; a tap on the last page goes on to
 * the login screen and the intro is not shown again.
 */
public class GuideActivity extends BaseActivty {
    public static final String FIRST_START = "first_start";
    /**
     * Both the page count and the dot count come from this array, so one more drawable here adds a
     * page and its dot.
     */
    private static final int[] PAGES = {R.mipmap.guide_page_1, R.mipmap.guide_page_2, R.mipmap.guide_page_3};

    public ViewPager vpGuide;
    public LinearLayout llDot;

    @Override
    public int contentViewID() {
        return R.layout.activity_guide;
    }

    @Override
    public void initialize() {
        setTopTitle(null, false);
        for (int i = 0; i < PAGES.length; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.guide_dot);
            // Padding is given in pixels, so the space between dots changes with screen density.
            dot.setPadding(8, 0, 8, 0);
            llDot.addView(dot);
        }
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page object is the ImageView itself, because instantiateItem returns the
                // same view it adds to the container.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView page = new ImageView(GuideActivity.this);
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(PAGES[position]);
                // Pages are numbered from 1 in the description: position 0 gives 1.
                page.setContentDescription(getString(R.string.guide_page, position + 1));
                // With three pages, only position 2 gets the listener.
                if (position == PAGES.length - 1) {
                    page.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PrefsUtils.put(GuideActivity.this, FIRST_START, false);
                            startActivityFinish(LoginActivity.class);
                        }
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // ViewPager does not call onPageSelected for the page it starts on, so the first dot is
        // selected here.
        selectDot(0);
    }

    private void selectDot(int position) {
        // Dot i matches page i because the dots are added in PAGES order; e.g. position 1 selects
        // only the second dot.
        for (int i = 0; i < llDot.getChildCount(); i++) {
            llDot.getChildAt(i).setSelected(i == position);
        }
    }
}
