/*
 * Declares static native entry points for single-lead ECG processing, backed by three native
 * libraries loaded when the class is first used. Callers pass Java arrays, an ECGAnalysisInfo or a
 * ResultsOut to the native side, which decides what each call returns or fills.
 */
package com.belsavex.ichoice.utils;

import com.belsavex.ichoice.healthcheck.entity.ECGAnalysisInfo;

public class NDKUtils {
    static {
        System.loadLibrary("SingleLeadEcgAnalysis");
        System.loadLibrary("ChoiceECGLeadOne");
        System.loadLibrary("ChoiceECGLeadOneI");
    }

    public static native String SingleLeadECG_GetVersion();

    public static native void SingleLeadECG_Init(int debug, int lead, int mode, int iFilterMode);

    public static native void SingleLeadECG_PushData(int iAD);

    public static native int SingleLeadECG_GetFilteredData();

    public static native int SingleLeadECG_ResultIO_GetLength();

    public static native int SingleLeadECG_ResultIO_GetStruct(ECGAnalysisInfo pInfo);

    public static native int SingleLeadECG_ResultIO_BEAT_GetArray(int[] isBeatPos, int[] isBeatType,
                                                                  int[] isArraySize, int[] iArrayCurrent);

    public static native int SingleLeadECG_ResultIO_BEATWAVE_GetArray(int[] pSamplePts);

    public static native int SingleLeadECG_ResultIO_GetArray(int[] pPosPts);

    public static native int SingleLeadECG_GetRealtimeHR();

    public static native void SingleLeadECG_SetRealtimeHR(int iHR);

    public static native int SingleLeadECG_ResultIO_TypicalData_GetArray(int[] isTypicalData);

    public static native int SingleLeadECG_ResultIO_TypicalData_GetLength();

    public static native int SingleLeadECG_AnalysisData(int[] data, int sFs);

    public static native int SingleLeadECG_ResultIO_GetParamStruct(int sFs, ResultsOut Param);

    public static native void RealTimeSingleLeadECG_Init(int debug, int lead, int mode, int iFilterMode);

    public static native int[]  Analysis(float[] data, float[] Param);
}
