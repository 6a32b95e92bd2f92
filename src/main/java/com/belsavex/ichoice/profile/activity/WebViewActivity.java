package com.belsavex.ichoice.profile.activity;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.text.AppUtils;
import app.util.Logger;
import app.util2.StringUtils;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.device.util.WebPageLoader;

import java.util.Locale;

/**
 * Shows one bundled HTML page from android_asset, picked by the PageKeys.TYPE extra, in Chinese or
 * English by the default locale; the tallavo pages also have an Italian version.
 */
public class WebViewActivity extends BaseActivty {


    /**
     * Assigned directly by WebViewActivity_ViewBinding from progressBar_about and nulled on
     * unbind; every loadPage call below receives it alongside webView.
     */
    @BindView(R.id.progressBar_about)
    public ProgressBar progressBar;
    /**
     * The WebView that each branch's single loadPage call targets; bound from webview_about.
     */
    @BindView(R.id.webview_about)
    public WebView webView;

    @Override
    public int contentViewID() {
        // WebViewActivity_ViewBinding looks up progressBar_about and webview_about as required
        // views, so this layout has to contain both ids.
        return R.layout.activity_about;
    }

    @Override
    public void initialize() {
        // Read once and shared by every branch; most test it with contains("zh"), the helper
        // branches pass it with "zh" to setTitleAndCheckContains, and the scale-data branch
        // narrows it to exactly "zh" or "en".
        String lang = Locale.getDefault().getLanguage();
        // Runs before any branch, so it applies whatever the type is, including a type that
        // matches none of the keys below.
        setLeftBtnFinish();
        // One loader per initialize call; each matching branch calls loadPage at most once, and a
        // branch whose inner checks all fail never calls it.
        WebPageLoader loader = new WebPageLoader();
        // Both the extras bundle and the TYPE string must be present: getString is called on
        // getExtras() directly and type.equals on its result, so a missing value throws
        // NullPointerException instead of reaching the no-match case.
        String type = getIntent().getExtras().getString(PageKeys.TYPE);
        // Keys are tested top to bottom and the first equal one wins; a type equal to none of them
        // loads no page and sets no title here.
        if (type.equals(PageKeys.TEMP_HOW_TO_USE)) {
            if (lang.contains("zh")) {
                // contains("zh") is a substring test on the language code, so only a language
                // containing "zh" gets the Chinese file and every other language, such as "fr",
                // gets the English one.
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/temperature/cft308/temp_fastuse_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/temperature/cft308/temp_fastuse_en.html");
            }
            setTopTitle(getResources().getString(R.string.how_to_use),true);
        } else if (type.equals(PageKeys.TEMP_FAQ)) {
            // The helper's boolean picks the file: true loads the _zh page, false the _en page.
            // Branches written this way make no setTopTitle call of their own, so the resource id
            // passed here is the only title they supply.
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.faq, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/temperature/cft308/Temprature_FAQ_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/temperature/cft308/Temprature_FAQ_en.html");
            }
        } else if (type.equals(PageKeys.DISCLAIMER)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.disclaimer, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/disclaimer/Disclaimer_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/disclaimer/Disclaimer_en.html");
            }
        } else if (type.equals(PageKeys.ABOUT_US)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.about_us, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/about_us/choicehistory_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/about_us/choicehistory_en.html");
            }
        } else if (type.equals(PageKeys.BP_HOW_TO_USE)) {
            setTopTitle(getResources().getString(R.string.how_to_use),true);
            // The device extra is read with a "" default, so a missing value is logged and
            // compared as an empty string rather than null.
            Logger.log("webview", getIntent().getExtras().getString("device",""));
            // Only "bp1" and "bp" are recognised; any other value, including the "" default,
            // leaves the title already set above but loads no page.
            if ("bp1".equals(getIntent().getExtras().getString("device",""))) {
                if (lang.contains("zh")) {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/bp1/bp1_fastuse_zh.html");
                } else {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/bp1/bp1_fastuse_en.html");
                }
            }else if( "bp".equals(getIntent().getExtras().getString("device",""))){
                if (lang.contains("zh")) {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/bp/cbp1k1/cbp1k1_fastuse_zh.html");
                } else {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/bp/cbp1k1/cbp1k1_fastuse_en.html");
                }
            }
        } else if (type.equals(PageKeys.BP_FAQ)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.faq, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/bp/cbp1k1/CBP1K1_FAQ_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/bp/cbp1k1/CBP1K1_FAQ_en.html");
            }
        } else if (type.equals(PageKeys.SCALE_HOW_TO_USE)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.how_to_use, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/scale_other/bodyfat_fastuse_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/scale_other/bodyfat_fastuse_en.html");
            }
        } else if (type.equals(PageKeys.SCALE_FAQ)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.faq, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/scale_other/Scale_FAQ_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/scale_other/Scale_FAQ_en.html");
            }

        } else if (type.equals(PageKeys.SCALE_DATA)) {
            // The scale-data branch reads its inputs from extras. scaleKey is later compared with
            // equals when the user works in pounds, so it must be non-null on that path. scaleRate
            // may be missing or blank.
            String scaleKey = getIntent().getExtras().getString(PageKeys.SCALE_INFO_KEY);
            String scaleValue = getIntent().getExtras().getString(PageKeys.SCALE_INFO_VALUE);
            String scaleRate = getIntent().getExtras().getString(PageKeys.SCALE_INFO_RATE);

            // The title comes straight from the SCALE_INFO_TITLE extra rather than from a string
            // resource.
            setTopTitle(getIntent().getExtras().getString(PageKeys.SCALE_INFO_TITLE),true);

            // Unlike the contains("zh") tests elsewhere, this uses equals. Only a language of
            // exactly "zh" is kept, and any other value, for example "fr", is sent to the page as
            // "en".
            lang = lang.equals("zh") ? lang : "en";

            // The literal pieces lay out a query of type, data and then lang on scale/index.html.
            // For key Weight, value 60 and language fr, the parts are type=Weight, data=60 and
            // lang=en.
            String webLink = AppUtils.newBuilderFromFiveStrings("file:///android_asset/scale/index.html?type=", scaleKey, "&data=", scaleValue, "&lang=").append(lang).toString();
            // dataRate is added only for a non-blank rate, and it always follows lang in the
            // query.
            if (!StringUtils.isBlank(scaleRate)) {
                webLink = AppUtils.concatThreeStrings(webLink, "&dataRate=", scaleRate);
            }
            // "2" selects pounds as the weight unit
            boolean lb = IchoiceApplication.getInstance().userProfileInfo.getWeightUnit().equals("2");
            if (lb) {
                // Only these five keys get an extra pound figure; any other key gets no lbs
                // parameter even when the unit is pounds, and its data value is passed unchanged.
                boolean needTrans = scaleKey.equals("Water") || scaleKey.equals("Muscle") || scaleKey.equals("BodyFat") || scaleKey.equals("Bone") || scaleKey.equals("Weight");
                if (needTrans) {
                    // The kilogram value stays in data and the converted figure is added as lbs.
                    // Float.valueOf parses scaleValue, so a non-numeric value throws
                    // NumberFormatException here and a null one throws NullPointerException.
                    webLink = AppUtils.newBuilderFromTwoStrings(webLink, "&lbs=").append(HealthDataUtils.kgToLb(Float.valueOf(scaleValue))).toString();
                }
            }
            // Each profile value below is appended only when non-blank, in the fixed order gender,
            // age, weight, height, after any dataRate and lbs parts.
            String gender = getIntent().getExtras().getString(PageKeys.SCALE_INFO_GENDER);
            String age = getIntent().getExtras().getString(PageKeys.SCALE_INFO_AGE);
            String weight = getIntent().getExtras().getString(PageKeys.SCALE_INFO_WEIGHT);
            String height = getIntent().getExtras().getString(PageKeys.SCALE_INFO_HEIGHT);
            if (!StringUtils.isBlank(gender)) {
                webLink = AppUtils.concatThreeStrings(webLink, "&gender=", gender);
            }
            if (!StringUtils.isBlank(age)) {
                webLink = AppUtils.concatThreeStrings(webLink, "&age=", age);
            }
            if (!StringUtils.isBlank(weight)) {
                webLink = AppUtils.concatThreeStrings(webLink, "&weight=", weight);
            }
            if (!StringUtils.isBlank(height)) {
                webLink = AppUtils.concatThreeStrings(webLink, "&height=", height);
            }

            // Here the URL is computed rather than a fixed asset path, so the page receives
            // everything gathered above as query parameters.
            loader.loadPage(WebViewActivity.this, webView, progressBar, webLink);
        } else if (type.equals(PageKeys.W314_HOW_TO_USE)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.how_to_use, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/w314/W314B4_HowToUse_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/w314/W314B4_HowToUse_en.html");
            }
        } else if (type.equals(PageKeys.W314_FAQ)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.faq, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/w314/W314B4_FAQ_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/w314/W314B4_FAQ_en.html");
            }
        } else if (type.equals(PageKeys.W628_HOW_TO_USE)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.how_to_use, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/w628/MD300W628_FastUse_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/w628/MD300W628_FastUse_en.html");
            }
        } else if (type.equals(PageKeys.W628_FAQ)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.faq, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/w628/W628_FAQ_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/w628/W628_FAQ_en.html");
            }
        } else if (type.equals(PageKeys.OX_300I_HOW_TO_USE)) {
            // The 300I and plain OX keys are separate exact matches, so their order in the chain
            // does not change which page a given type loads.
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.how_to_use, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ox-300i/300I_G_HowToUse_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ox-300i/300I_G_HowToUse_en.html");
            }
        } else if (type.equals(PageKeys.OX_HOW_TO_USE)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.how_to_use, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ox/ox_fastuse_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ox/ox_fastuse_en.html");
            }
        } else if (type.equals(PageKeys.OX_300I_FAQ)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.faq, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ox-300i/300I_G_FAQ_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ox-300i/300I_G_FAQ_en.html");
            }
        } else if (type.equals(PageKeys.OX_FAQ)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.faq, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ox/OX_FAQ_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ox/OX_FAQ_en.html");
            }
        } else if (type.equals(PageKeys.ECG_HOW_TO_USE)) {
            // The title is set before the device checks, so a blank or unrecognised DEVICE_TYPE
            // still shows the title but loads no page.
            setTopTitle(getResources().getString(R.string.how_to_use),true);
            String deviceType = getIntent().getExtras().getString(PageKeys.DEVICE_TYPE);
            // Each test begins with the isBlank guard before equals or toUpperCase. The exact name
            // "MD100A1-F" always gets the English page whatever the language, and it is tested
            // before the substring checks.
            if (!StringUtils.isBlank(deviceType) && deviceType.equals("MD100A1-F")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/MD100A1_F/MD100A12-B_FastUse_en.html");
            }
            else if (!StringUtils.isBlank(deviceType) && deviceType.toUpperCase().contains("P10")) {
                if (lang.contains("zh")) {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/P10_HowToUse_zh.html");
                } else {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/P10_HowToUse_en.html");
                }
            }
            else if (!StringUtils.isBlank(deviceType) &&  deviceType.toUpperCase().contains("A12")) {
                if (lang.contains("zh")) {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/MD100A12-B_FastUse_zh.html");
                } else {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/MD100A12-B_FastUse_en.html");
                }
            } else if (!StringUtils.isBlank(deviceType) &&  (deviceType.equals("MD100C_E") || deviceType.equals("MD100C-E"))) {
                Logger.log(getClass().getSimpleName(), " DevicesName.ECG_AND_OX_BLE_NAME");
                if (lang.contains("zh")) {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg_ox/MD100C_fastuse_zh.html");
                } else {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg_ox/MD100C_fastuse_en.html");
                }
            } else if (!StringUtils.isBlank(deviceType) && (deviceType.equals("MD100C Pro") || deviceType.equals("MD100C") || deviceType.equals("MD500D10") || deviceType.equals("MD100S-B"))) {
                Logger.log(getClass().getSimpleName(), " DevicesName.ECG_AND_OX_PRO");
                if (lang.contains("zh")) {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg_ox_pro/MD100C_P_fastuse_zh.html");
                } else {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg_ox_pro/MD100C_P_fastuse_en.html");
                }
            }

        } else if (type.equals(PageKeys.ECG_FAQ)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.faq, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/ECG_FAQ_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/ECG_FAQ_en.html");
            }
        } else if (type.equals(PageKeys.ECG_FANG_CHAN)) {
            // The ECG condition pages below all use the helper pattern, each with its own title
            // resource and a zh/en pair under ecg/.
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.ecg_afib, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/fangchan_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/fangchan_en.html");
            }
        } else if (type.equals(PageKeys.ECG_ZAO_BO)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.ecg_premature_beats, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/zaobo_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/zaobo_en.html");
            }
        } else if (type.equals(PageKeys.FIRST_DEGREE_AVB)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.first_degree_avb1, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/yidufangshichuandaozhuzhi_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/yidufangshichuandaozhuzhi_en.html");
            }
        } else if (type.equals(PageKeys.SUPRAVENTRICULAR_PREMATURE_BEATS_AND_ECTOPY)) {
            // This branch sets its title directly and reduces the title text size to 15f, then
            // chooses the file with a plain contains("zh") test.
            setTopTitle(getResources().getString(R.string.supraventricular_premature_beats_and_ectopy2),true);
            setTopTitleTextSize(15f);
            if (lang.contains("zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/shishangxingzaobo_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/shishangxingzaobo_en.html");
            }
        } else if (type.equals(PageKeys.PREMATURE_VENTRICULAR_CONTRACTION)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.premature_ventricular_contraction1, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/shixingzaobo_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/shixingzaobo_en.html");
            }
        } else if (type.equals(PageKeys.ECG_XIN_DONG_GUO_HUAN)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.ecg_bradycardia, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/xindongguohuan_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/xindongguohuan_en.html");
            }
        } else if (type.equals(PageKeys.ECG_XIN_DONG_GUO_SU)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.ecg_tachycardia, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/xindongguosu_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecg/xindongguosu_en.html");
            }
        } else if (type.equals(PageKeys.TALLAVO_FAQ)) {
            // When the helper returns false, a language containing "it" gets the Italian file
            // before the English fallback, so the choice is zh, then it, then en.
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.pill_box, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/tallavo/Tallavo_FAQ_zh.html");
            } else {
                if (lang.contains("it")) {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/tallavo/Tallavo_FAQ_it.html");
                } else {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/tallavo/Tallavo_FAQ_en.html");
                }
            }
        } else if (type.equals(PageKeys.TALLAVO_HOW_TO_USE)) {
            // Same three-way language choice as the FAQ key above, with the same pill_box title
            // resource.
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.pill_box, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/tallavo/tallavo_howtouse_zh.html");
            } else {
                if (lang.contains("it")) {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/tallavo/tallavo_howtouse_it.html");
                } else {
                    loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/tallavo/tallavo_howtouse_en.html");
                }
            }
        } else if (type.equals(PageKeys.OXYGEN_CONCENTRATOR_FAQ)) {
            // All three oxygen-concentrator keys pass the oxygen_concentrator title resource
            // rather than the how-to-use or FAQ titles used by the device pages.
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.oxygen_concentrator, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/oxygenconcentrator/FAQ_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/oxygenconcentrator/FAQ_en.html");
            }
        } else if (type.equals(PageKeys.OXYGEN_CONCENTRATOR_HOW_TO_USE)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.oxygen_concentrator, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/oxygenconcentrator/HowToUse_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/oxygenconcentrator/HowToUse_en.html");
            }
        }else if (type.equals(PageKeys.OXYGEN_CONCENTRATOR_NEBULIZER_GUIDE)) {
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.oxygen_concentrator, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/oxygenconcentrator/Nebulizing_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/oxygenconcentrator/Nebulizing_en.html");
            }
        }else if(type.equals(PageKeys.ECGBP_MD100S_HOW_TO_USE)){
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.how_to_use, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecgbp/MD100S_howtouse_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecgbp/MD100S_howtouse_en.html");
            }
        }else if(type.equals(PageKeys.ECGBP_MD100S_FAQ)){
            if (AppUtils.setTitleAndCheckContains(WebViewActivity.this, R.string.faq, true, lang, "zh")) {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecgbp/MD100S_FAQ_zh.html");
            } else {
                loader.loadPage(WebViewActivity.this, webView, progressBar, "file:///android_asset/ecgbp/MD100S_FAQ_en.html");
            }
        }
    }

}
