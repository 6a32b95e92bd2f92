/*
 * Exposes four of the single-lead ECG native calls, loading only ChoiceECGLeadOneI, which NDKUtils
 * also loads.
 */
package com.belsavex.ichoice.utils;

public class NDKUtilsMD100B {
    static {
        System.loadLibrary("ChoiceECGLeadOneI");
    }

    public static native void SingleLeadECG_Init(int debug, int lead, int mode, int iFilterMode);
    public static native void SingleLeadECG_PushData(int iAD);
    public static native int SingleLeadECG_GetFilteredData();
    public static native int SingleLeadECG_GetRealtimeHR();
}
