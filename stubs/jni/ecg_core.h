/* Stand-in for the vendor's single-lead ECG algorithm library (libChoiceECGLeadOne.so): filter, R-peak detection, rhythm analysis. */
#ifndef ECG_CORE_H
#define ECG_CORE_H

/* The stream filter's output lags its input by this many samples (the callers drop the first 267 outputs). */
#define ECG_FILTER_DELAY 267
#define ECG_FILTER_WINDOW (2 * ECG_FILTER_DELAY + 1)
#define ECG_MAX_BEATS 4096
#define ECG_HISTORY 256

/* Beat detector: derivative, squared, moving-window integration, adaptive threshold, refractory period. */
typedef struct {
    int fs;
    int baseline;
    double min_level;         /* lowest integrated slope energy taken as a QRS */
    int lag;                  /* derivative step in samples (about 20 ms) */
    int win;                  /* integration window in samples (about 150 ms) */
    int refractory;           /* samples after a beat in which no new beat is taken (250 ms) */
    double prev[64];          /* last samples for the derivative */
    double *sq;               /* squared derivative ring, win long */
    double sum;               /* running sum of sq */
    double envelope;          /* decaying peak of the integrated energy */
    double decay;
    long n;                   /* samples seen */
    int in_qrs;
    long qrs_start;
    double hist[ECG_HISTORY]; /* last samples, to look back for the R peak */
    long last_beat;
    long beats[ECG_MAX_BEATS];
    int nbeats;
} ecg_detector;

/* Real-time state: stream filter, detector, heart rate and its statistics since the last init. */
typedef struct {
    int fs, gain, baseline, filter_mode;
    double ring[ECG_FILTER_WINDOW];
    double sum;
    long pushed;
    double out;
    ecg_detector det;
    int set_hr;               /* heart rate the device reported for the current samples (0: none) */
    long hr_sum, hr_count;
    int hr_max, hr_min;
} ecg_stream;

/* What the record analysis finds; names follow the fields of the Java result holder. */
typedef struct {
    int NumTotal, HR, RR_Mean, RR_Max, RR_Min;
    int SDNN, RMSSD, SDSD, NN50, PNN50, MeanRR, MaxRR, MinRR;
    int QRSInterval;
    int ARRHY, ARRHY_S, ARRHY_S_ONE, ARRHY_S_GEMINATE, ARRHY_S_BIGEMINY, ARRHY_S_TRIGEMINY, ARRHY_S_TACHYCARDIA;
    int ARRHY_V, ARRHY_V_ONE, ARRHY_V_GEMINATE, ARRHY_V_BIGEMINY, ARRHY_V_TRIGEMINY, ARRHY_V_TACHYCARDIA;
    int AF, HR_ACC, HR_BRADY, HR_SHUTDOWN, N_ACC, N_BRADY, N_ARRHY;
    int CONCLUSION;           /* 0: too little signal to analyse, 1: findings, 2: normal */
} ecg_result;

const char *ecg_version(void);
void ecg_stream_init(ecg_stream *s, int fs, int gain, int baseline, int filter_mode);
void ecg_stream_push(ecg_stream *s, int sample);
int ecg_stream_filtered(const ecg_stream *s);
int ecg_stream_hr(const ecg_stream *s);
void ecg_stream_set_hr(ecg_stream *s, int hr);
void ecg_stream_free(ecg_stream *s);
/* Analyses a whole record; returns the number of beats found. */
int ecg_analyse(const int *data, int n, int fs, int gain, int baseline, ecg_result *r);

#endif
