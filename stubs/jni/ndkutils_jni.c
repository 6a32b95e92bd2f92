/* Stand-in for the vendor's libSingleLeadEcgAnalysis.so: the JNI side of com.belsavex.ichoice.utils.NDKUtils over ecg_core. */
#include <jni.h>

#include <stdlib.h>

#include "ecg_core.h"

#define FN(name) Java_com_belsavex_ichoice_utils_NDKUtils_##name

static ecg_stream g_stream;
static ecg_result g_result;
static int g_init;

static void ensure_init(void) {
    if (!g_init) {
        ecg_stream_init(&g_stream, 250, 264, 2048, 1);
        g_init = 1;
    }
}

static void set_int(JNIEnv *env, jobject obj, const char *name, int value) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID id = (*env)->GetFieldID(env, cls, name, "I");
    if (id == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->SetIntField(env, obj, id, value);
}

JNIEXPORT jstring JNICALL FN(SingleLeadECG_1GetVersion)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, ecg_version());
}

/* (sampling rate, gain in counts per mV, baseline in counts, filter on/off) — as the callers pass them. */
JNIEXPORT void JNICALL FN(SingleLeadECG_1Init)(JNIEnv *env, jclass cls, jint fs, jint gain, jint baseline, jint filter) {
    ecg_stream_init(&g_stream, fs, gain, baseline, filter);
    g_init = 1;
}

JNIEXPORT void JNICALL FN(SingleLeadECG_1PushData)(JNIEnv *env, jclass cls, jint sample) {
    ensure_init();
    ecg_stream_push(&g_stream, sample);
}

JNIEXPORT jint JNICALL FN(SingleLeadECG_1GetFilteredData)(JNIEnv *env, jclass cls) {
    ensure_init();
    return ecg_stream_filtered(&g_stream);
}

JNIEXPORT jint JNICALL FN(SingleLeadECG_1GetRealtimeHR)(JNIEnv *env, jclass cls) {
    ensure_init();
    return ecg_stream_hr(&g_stream);
}

JNIEXPORT void JNICALL FN(SingleLeadECG_1SetRealtimeHR)(JNIEnv *env, jclass cls, jint hr) {
    ensure_init();
    ecg_stream_set_hr(&g_stream, hr);
}

/* Analyses a record at the rate, gain and baseline given to Init; returns the number of beats. */
JNIEXPORT jint JNICALL FN(SingleLeadECG_1AnalysisData)(JNIEnv *env, jclass cls, jintArray data, jint count) {
    jsize len;
    jint *samples;
    int beats;
    ensure_init();
    if (data == NULL) return 0;
    len = (*env)->GetArrayLength(env, data);
    if (count > 0 && count < len) len = count;
    samples = (*env)->GetIntArrayElements(env, data, NULL);
    beats = ecg_analyse((const int *) samples, (int) len, g_stream.fs, g_stream.gain, g_stream.baseline, &g_result);
    (*env)->ReleaseIntArrayElements(env, data, samples, JNI_ABORT);
    return beats;
}

/* Copies the last analysis into an ECGAnalysisInfo; returns the number of beats. */
JNIEXPORT jint JNICALL FN(SingleLeadECG_1ResultIO_1GetStruct)(JNIEnv *env, jclass cls, jobject info) {
    const ecg_result *r = &g_result;
    if (info == NULL) return 0;
    set_int(env, info, "NumTotal", r->NumTotal);
    set_int(env, info, "HR", r->HR);
    set_int(env, info, "RR_Mean", r->RR_Mean);
    set_int(env, info, "RR_Max", r->RR_Max);
    set_int(env, info, "RR_Min", r->RR_Min);
    set_int(env, info, "HRV_TIME_ALL_SDNN", r->SDNN);
    set_int(env, info, "HRV_TIME_ALL_RMSSD", r->RMSSD);
    set_int(env, info, "HRV_TIME_ALL_SDSD", r->SDSD);
    set_int(env, info, "HRV_TIME_ALL_NN50", r->NN50);
    set_int(env, info, "HRV_TIME_ALL_PNN50", r->PNN50);
    set_int(env, info, "HRV_TIME_ALL_NN_MeanRR", r->MeanRR);
    set_int(env, info, "HRV_TIME_ALL_NN_MaxRR", r->MaxRR);
    set_int(env, info, "HRV_TIME_ALL_NN_MinRR", r->MinRR);
    set_int(env, info, "QRSInterval", r->QRSInterval);
    set_int(env, info, "RHYTHM_ARRHY", r->ARRHY);
    set_int(env, info, "RHYTHM_ARRHY_S", r->ARRHY_S);
    set_int(env, info, "RHYTHM_ARRHY_S_ONE", r->ARRHY_S_ONE);
    set_int(env, info, "RHYTHM_ARRHY_S_GEMINATE", r->ARRHY_S_GEMINATE);
    set_int(env, info, "RHYTHM_ARRHY_S_BIGEMINY", r->ARRHY_S_BIGEMINY);
    set_int(env, info, "RHYTHM_ARRHY_S_TRIGEMINY_T", r->ARRHY_S_TRIGEMINY);
    set_int(env, info, "RHYTHM_ARRHY_S_TACHYCARDIA", r->ARRHY_S_TACHYCARDIA);
    set_int(env, info, "RHYTHM_ARRHY_V", r->ARRHY_V);
    set_int(env, info, "RHYTHM_ARRHY_V_ONE", r->ARRHY_V_ONE);
    set_int(env, info, "RHYTHM_ARRHY_V_GEMINATE", r->ARRHY_V_GEMINATE);
    set_int(env, info, "RHYTHM_ARRHY_V_BIGEMINY", r->ARRHY_V_BIGEMINY);
    set_int(env, info, "RHYTHM_ARRHY_V_TRIGEMINY_T", r->ARRHY_V_TRIGEMINY);
    set_int(env, info, "RHYTHM_ARRHY_V_TACHYCARDIA", r->ARRHY_V_TACHYCARDIA);
    set_int(env, info, "RHYTHM_A_Af", r->AF);
    set_int(env, info, "RHYTHM_A_AF", r->AF);
    set_int(env, info, "RHYTHM_HR_ACC", r->HR_ACC);
    set_int(env, info, "RHYTHM_HR_BRADY", r->HR_BRADY);
    set_int(env, info, "RHYTHM_HR_SHUTDOWN", r->HR_SHUTDOWN);
    set_int(env, info, "RHYTHM_N_ACC", r->N_ACC);
    set_int(env, info, "RHYTHM_N_BRADY", r->N_BRADY);
    set_int(env, info, "RHYTHM_N_ARRHY", r->N_ARRHY);
    set_int(env, info, "ARRHYTHMIA_CONCLUSION", r->CONCLUSION);
    set_int(env, info, "ECG_CONCLUSION", r->CONCLUSION);
    return r->NumTotal;
}

/* Heart rate of the samples pushed since Init: mean, highest and lowest (0 when none was known). */
JNIEXPORT jint JNICALL FN(SingleLeadECG_1ResultIO_1GetParamStruct)(JNIEnv *env, jclass cls, jint mode, jobject out) {
    int hr;
    ensure_init();
    if (out == NULL) return 0;
    hr = g_stream.hr_count > 0 ? (int) (g_stream.hr_sum / g_stream.hr_count) : 0;
    set_int(env, out, "HR", hr);
    set_int(env, out, "HR_Max", g_stream.hr_max);
    set_int(env, out, "HR_Min", g_stream.hr_min);
    return hr;
}
