/*
 * Shows the person-setting tip image and closes when a touch is released inside the lower-middle
 * hotspot, first storing true under "person_setting". Back closes the screen without storing
 * anything, and both exits skip the transition animation.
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

public class PersonSettingTipsActivity extends Activity {

    private String TAG = getClass().getSimpleName();
    private ImageView imageView;
    private LinearLayout tips_rootview;
    private int mWidth;
    private int mHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        tips_rootview = (LinearLayout) findViewById(R.id.ll_parent);
        imageView = (ImageView) findViewById(R.id.iv_1);
        imageView.setBackground(getDrawable(R.mipmap.person_setting));

        //获取屏幕宽度、高度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mWidth = displayMetrics.widthPixels;
        // Screen size in pixels is read once here; the hotspot bounds are recomputed from it on
        // every touch event.
        mHeight = displayMetrics.heightPixels;

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Middle third across and 70% to 90% down, using integer division: on a 1080x1920
                // screen, x runs from 360 to 720 and y from 1344 to 1728.
                boolean button = (event.getX() <= 2 * mWidth / 3 && event.getX() >= mWidth / 3)
                        && (event.getY() >= 7 * mHeight / 10 && event.getY() <= 9 * mHeight / 10);

                if (button) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        PrefsUtils.put(PersonSettingTipsActivity.this, "person_setting", true);
                        Logger.d(TAG, "onTouch: button");
                        finish();
                        overridePendingTransition(0, 0);
                    }
                    // Returning true for the ACTION_DOWN inside the hotspot keeps the later
                    // ACTION_UP coming to this listener.
                    return true;
                } else {
                    // Outside the hotspot nothing is consumed; both paths return false.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        return false;
                    }
                }

                return false;
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without writing, so "person_setting" is left unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
