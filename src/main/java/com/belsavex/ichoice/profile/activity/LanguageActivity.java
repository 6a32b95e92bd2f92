/*
 * Shows two selectable rows and records the choice in preferences under "switch_zh_en": "1" for
 * the zh row and "2" for the en row. A check image marks the chosen row. initialize reads the
 * saved value to place the check, writes "1" when no recognised value is stored, and fills two
 * labels with today's date. onClick then updates both images and the stored value on every tap.
 */
package com.belsavex.ichoice.profile.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import java.util.Date;

public class LanguageActivity extends BaseActivty implements View.OnClickListener {
    private RelativeLayout layout_zh, layout_en;
    private ImageView lan_zh, lan_en;
    private String switch_zh;
    private TextView tv_cn_format, tv_en_format;

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.region_switch), true);
        setLeftBtnFinish();
        // Read with "" as the default, so the comparisons below fall through to the else branch
        // when nothing has been saved.
        switch_zh = (String) PrefsUtils.get(this, "switch_zh_en", "");
        layout_zh = (RelativeLayout) findViewById(R.id.layout_zh);
        layout_en = (RelativeLayout) findViewById(R.id.layout_en);
        lan_zh = (ImageView) findViewById(R.id.lan_zh);
        lan_en = (ImageView) findViewById(R.id.lan_en);
        layout_zh.setOnClickListener(this);
        layout_en.setOnClickListener(this);

        if (switch_zh.equals("1")) {
            lan_zh.setVisibility(View.VISIBLE);
            lan_en.setVisibility(View.GONE);
        } else if (switch_zh.equals("2")) {
            lan_zh.setVisibility(View.GONE);
            lan_en.setVisibility(View.VISIBLE);
        } else {
            //未保存设置时默认选中简体中文。
            lan_zh.setVisibility(View.VISIBLE);
            lan_en.setVisibility(View.GONE);
            // Saving the default means later reads find "1" without repeating this fallback.
            PrefsUtils.put(this, "switch_zh_en", "1");
        }
        tv_cn_format = (TextView) findViewById(R.id.tv_cn_format);
        tv_en_format = (TextView) findViewById(R.id.tv_en_format);
        // Both labels show the same current date, one year first and one month first, as a preview
        // of each format.
        tv_cn_format.setText(DateUtils2.format(new Date(), "yyyy-MM-dd"));
        tv_en_format.setText(DateUtils2.format(new Date(), "MM-dd-yyyy"));
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_language;
    }

    @Override
    public void onClick(View v) {
        // Only the two row layouts register this listener, so clicks from other ids never reach
        // here.
        switch (v.getId()) {
            case R.id.layout_zh:
                lan_zh.setVisibility(View.VISIBLE);
                lan_en.setVisibility(View.GONE);
                PrefsUtils.put(this, "switch_zh_en", "1");
                break;
            case R.id.layout_en:
                lan_zh.setVisibility(View.GONE);
                lan_en.setVisibility(View.VISIBLE);
                PrefsUtils.put(this, "switch_zh_en", "2");
                break;
        }
    }
}
