/*
 * Holds shared string keys as constants, with lowercase underscore values, so every reader and
 * writer of a keyed value uses one spelling. The names do not always map letter for letter onto
 * the values, so look up the value itself when matching keys.
 */
package e.l.d.k.constants;

public class ConfigKeys {

    public static final String firstOpen = "first_open";
    public static final String privacyPolicyFirstShow = "privacy_policy_first_show";
    public static final String fromLogin = "from_login";
    public static final String fromRegister = "from_register";
    public static final String fromSetting = "from_setting";
    public static final String settingHeight = "setting_height";
    public static final String settingWeight = "setting_weight";
    public static final String settingSwitch2412 = "setting_switch_24_12";
    public static final String settingSwitchCare = "setting_switch_care";
    public static final String switchZhEn = "switch_zh_en";
    public static final String pillPlanSuccess = "pill_plan_success";
    public static final String toDeviceManage = "to_device_manage";
    public static final String settingSwitchOx = "setting_switch_ox";
    /**
     * From here to settingOxRrLow the keys come in high and low pairs for Spo2, Pr and Rr, listed
     * after the settingSwitchOx key.
     */
    public static final String settingOxSpo2High = "setting_ox_spo2_high";
    public static final String settingOxSpo2Low = "setting_ox_spo2_low";
    public static final String settingOxPrHigh = "setting_ox_pr_high";
    public static final String settingOxPrLow = "setting_ox_pr_low";
    public static final String settingOxRrHigh = "setting_ox_rr_high";
    public static final String settingOxRrLow = "setting_ox_rr_low";
    public static final String settingSwitchBp = "setting_switch_bp";
    /**
     * The Bp group repeats the pattern: Sys, Dia and Pr each get a high and a low key.
     * settingPrHigh and settingPrLow differ from the settingOxPr keys only by the missing Ox part,
     * so the two sets must not be mixed up.
     */
    public static final String settingSysHigh = "setting_sys_high";
    public static final String settingSysLow = "setting_sys_low";
    public static final String settingDiaHigh = "setting_dia_high";
    public static final String settingDiaLow = "setting_dia_low";
    public static final String settingPrHigh = "setting_pr_high";
    public static final String settingPrLow = "setting_pr_low";
}
