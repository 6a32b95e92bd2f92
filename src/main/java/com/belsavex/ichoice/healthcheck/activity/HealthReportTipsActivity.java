/*
 * Walks through three report tip images, resuming at the step stored under "health_report_index".
 * onCreate shows the image for that step. Each release inside the current step's hotspot stores
 * the next index and shows the next image; the third step stores index 3 plus a "health_report"
 * completion flag and closes without animation. Step one's hotspot sits to the right, and steps
 * two and three use the lower middle, all as fractions of the screen size read in onCreate.
 */
package com.belsavex.ichoice.healthcheck.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.Logger;
import app.util2.PrefsUtils;
import com.belsavex.ichoice.R;

public class HealthReportTipsActivity extends Activity {

    private String TAG = getClass().getSimpleName();
    private ImageView imageView;
    private int mWidth;
    private int mHeight;
    private int currentIndex;
    private LinearLayout tips_rootview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        tips_rootview = (LinearLayout) findViewById(R.id.ll_parent);
        imageView = (ImageView) findViewById(R.id.iv_1);
        // currentIndex is shared with the touch listener, which updates it and the stored value
        // together.
        currentIndex = PrefsUtils.get(this, "health_report_index", 0);
        if (currentIndex == 0) {
            imageView.setBackground(getDrawable(R.mipmap.health_report1));
        } else if (currentIndex == 1) {
            imageView.setBackground(getDrawable(R.mipmap.health_report2));
        } else if (currentIndex == 2) {
            imageView.setBackground(getDrawable(R.mipmap.health_report3));
        } else {
            // A stored index above 2, such as the 3 written on completion, returns before the size
            // is read or the listener is attached, so touches do nothing and only Back closes the
            // screen.
            return;
        }


        //获取屏幕宽度、高度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mWidth = displayMetrics.widthPixels;
        mHeight = displayMetrics.heightPixels;

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentIndex == 0) {
                    // On a 1080x1920 screen this hotspot covers x from 648 to 972 and y from 1344
                    // to 1728.
                    boolean button = (event.getX() <= 9 * mWidth / 10 && event.getX() >= 3 * mWidth / 5)
                            && (event.getY() >= 7 * mHeight / 10 && event.getY() <= 9 * mHeight / 10);

                    if (button) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            currentIndex++;
                            PrefsUtils.put(HealthReportTipsActivity.this, "health_report_index", currentIndex);
                            imageView.setBackground(getDrawable(R.mipmap.health_report2));
                        }
                        // Consuming the ACTION_DOWN inside the hotspot is what lets the matching
                        // ACTION_UP reach this listener.
                        return true;
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            return false;
                        }
                    }

                } else if (currentIndex == 1) {
                    // Steps 1 and 2 share the lower-middle hotspot: on a 1080x1920 screen, x runs
                    // from 360 to 720 and y from 1344 to 1728.
                    boolean button = (event.getX() <= 2 * mWidth / 3 && event.getX() >= mWidth / 3)
                            && (event.getY() >= 7 * mHeight / 10 && event.getY() <= 9 * mHeight / 10);

                    if (button) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            currentIndex++;
                            PrefsUtils.put(HealthReportTipsActivity.this, "health_report_index", currentIndex);
                            imageView.setBackground(getDrawable(R.mipmap.health_report3));
                        }
                        return true;
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            return false;
                        }
                    }

                } else if (currentIndex == 2) {
                    boolean button = (event.getX() <= 2 * mWidth / 3 && event.getX() >= mWidth / 3)
                            && (event.getY() >= 7 * mHeight / 10 && event.getY() <= 9 * mHeight / 10);

                    if (button) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Storing 3 makes a later launch take the early return in onCreate.
                            currentIndex++;
                            PrefsUtils.put(HealthReportTipsActivity.this, "health_report_index", currentIndex);
                            PrefsUtils.put(HealthReportTipsActivity.this, "health_report", true);
                            Logger.d(TAG, "onTouch: button");
                            finish();
                            overridePendingTransition(0, 0);
                        }
                        return true;
                    }
                }
                // Touches outside the hotspot are left unconsumed.
                return false;
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back keeps the stored index, so the walkthrough resumes at the same step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
