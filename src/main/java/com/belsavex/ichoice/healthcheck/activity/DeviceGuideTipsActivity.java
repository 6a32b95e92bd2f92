/*
 * Shows a two-step setup guide for the device named by the "device" extra ("ox" or "bp"), starting
 * at the step index stored under that device's preference key. onCreate picks the image from that
 * index and records the screen size. The touch listener then reacts only to a release inside a
 * hotspot sized as fractions of the screen, and the hotspot differs per step. A release in the
 * first step's hotspot swaps to the second image and stores index 1; in the second step's hotspot
 * it stores index 2 and a completion flag, then closes without animation.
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
import app.util2.StringUtils;
import com.belsavex.ichoice.R;

public class DeviceGuideTipsActivity extends Activity {

    private String TAG = getClass().getSimpleName();
    private ImageView imageView;
    private int mWidth;
    private int mHeight;
    /**
     * Guide step shared by onCreate and the touch listener: 0 is the first image and 1 the second;
     * after completion the stored value is 2.
     */
    private int currentIndex;
    private String device;
    private LinearLayout tips_rootview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        tips_rootview = (LinearLayout) findViewById(R.id.ll_parent);
        imageView = (ImageView) findViewById(R.id.iv_1);
        // With no "device" value the default "" matches neither branch, so the layout's own image
        // stays and currentIndex keeps its default of 0.
        device = getIntent().getExtras().getString("device", "");
        if (!StringUtils.isEmpty(device) && device.equals("ox")) {
            currentIndex = PrefsUtils.get(this, "ox_guide_index", 0);
            // Any stored index other than 0, including the 2 written on completion, shows the
            // second image; at 2 the listener below ignores every touch, so only Back leaves the
            // screen.
            if (currentIndex == 0) {
                imageView.setBackground(getDrawable(R.mipmap.ox_guide1));
            } else {
                imageView.setBackground(getDrawable(R.mipmap.ox_guide2));
            }
        } else if (!StringUtils.isEmpty(device) && device.equals("bp")) {
            currentIndex = PrefsUtils.get(this, "bp_guide_index", 0);
            if (currentIndex == 0) {
                imageView.setBackground(getDrawable(R.mipmap.bp_guide1));
            } else {
                imageView.setBackground(getDrawable(R.mipmap.bp_guide2));
            }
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
                    // First-step hotspot, using integer division: on a 1080x1920 screen, x runs
                    // from 648 to 972 and y from 576 to 960.
                    boolean button = (event.getX() <= 9 * mWidth / 10 && event.getX() >= 3 * mWidth / 5)
                            && (event.getY() >= 3 * mHeight / 10 && event.getY() <= mHeight / 2);

                    // Consuming the ACTION_DOWN inside the hotspot keeps the rest of the gesture
                    // coming to this listener, so the ACTION_UP check below can fire.
                    if (button) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            currentIndex++;
                            if (!StringUtils.isEmpty(device) && device.equals("ox")) {
                                imageView.setBackground(getDrawable(R.mipmap.ox_guide2));
                                PrefsUtils.put(DeviceGuideTipsActivity.this, "ox_guide_index", currentIndex);
                            } else if (!StringUtils.isEmpty(device) && device.equals("bp")) {
                                imageView.setBackground(getDrawable(R.mipmap.bp_guide2));
                                PrefsUtils.put(DeviceGuideTipsActivity.this, "bp_guide_index", currentIndex);
                            }
                        }
                        return true;
                    }
                } else if (currentIndex == 1) {
                    // Second-step hotspot keeps the same x band but moves lower: y runs from 1344
                    // to 1728 on a screen 1920 pixels high.
                    boolean button = (event.getX() <= 9 * mWidth / 10 && event.getX() >= 3 * mWidth / 5)
                            && (event.getY() >= 7 * mHeight / 10 && event.getY() <= 9 * mHeight / 10);

                    if (button) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Moves to 2 and stores it with the device's completion flag; for any
                            // device other than "ox" or "bp" nothing is stored before closing.
                            currentIndex++;
                            if (!StringUtils.isEmpty(device) && device.equals("ox")) {
                                PrefsUtils.put(DeviceGuideTipsActivity.this, "ox_guide_index", currentIndex);
                                PrefsUtils.put(DeviceGuideTipsActivity.this, "ox_guide", true);
                            } else if (!StringUtils.isEmpty(device) && device.equals("bp")) {
                                PrefsUtils.put(DeviceGuideTipsActivity.this, "bp_guide_index", currentIndex);
                                PrefsUtils.put(DeviceGuideTipsActivity.this, "bp_guide", true);
                            }
                            Logger.d(TAG, "onTouch: button");
                            finish();
                            overridePendingTransition(0, 0);
                        }
                        return true;
                    }
                }
                // Touches outside the current hotspot, or at any index other than 0 or 1, are not
                // consumed.
                return false;
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without writing preferences, so the guide reopens at the same step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
