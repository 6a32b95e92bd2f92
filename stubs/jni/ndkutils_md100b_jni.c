/* Stand-in for the vendor's libChoiceECGLeadOneI.so: the JNI side of com.belsavex.ichoice.utils.NDKUtilsMD100B over ecg_core. */
#include <jni.h>

#include "ecg_core.h"

#define FN(name) Java_com_belsavex_ichoice_utils_NDKUtilsMD100B_##name

static ecg_stream g_stream;
static int g_init;

static void ensure_init(void) {
    if (!g_init) {
        ecg_stream_init(&g_stream, 500, 3495, 0, 1);
        g_init = 1;
    }
}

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
