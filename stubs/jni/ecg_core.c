/* Stand-in for the vendor's single-lead ECG algorithm library (libChoiceECGLeadOne.so): filter, R-peak detection, rhythm analysis. */
#include "ecg_core.h"

#include <math.h>
#include <stdlib.h>
#include <string.h>

const char *ecg_version(void) {
    return "1.0.0-standin";
}

static int clampi(int v, int lo, int hi) {
    return v < lo ? lo : (v > hi ? hi : v);
}

/* ---------------------------------------------------------------- beat detector */

static void det_init(ecg_detector *d, int fs, int gain, int baseline) {
    free(d->sq);
    memset(d, 0, sizeof(*d));
    d->fs = fs > 0 ? fs : 250;
    d->baseline = baseline;
    d->lag = clampi(d->fs / 50, 1, 63);
    d->win = clampi(d->fs * 15 / 100, 2, 100000);
    d->refractory = d->fs / 4;
    d->sq = calloc((size_t) d->win, sizeof(double));
    d->decay = pow(0.5, 1.0 / (2.0 * d->fs));
    {
        /* an upslope of 0.2 mV within 40 ms is the least taken as a QRS */
        double g = gain > 0 ? gain : 200;
        d->min_level = 2.0 * d->lag * (0.1 * g) * (0.1 * g);
    }
    d->last_beat = -1;
}

/* Feeds one (filtered) sample; returns 1 when this sample completes a beat. */
static int det_push(ecg_detector *d, double y, double *qrs_energy) {
    long n = d->n;
    double prevy = n >= d->lag ? d->prev[(n - d->lag) % 64] : y;
    double dv = y - prevy, sq = dv * dv, e, thr;
    int k = (int) (n % d->win), found = 0;

    d->prev[n % 64] = y;
    d->sum += sq - d->sq[k];
    d->sq[k] = sq;
    if (d->sum < 0) d->sum = 0;
    d->hist[n % ECG_HISTORY] = y;
    e = d->sum;
    d->envelope *= d->decay;
    if (e > d->envelope) d->envelope = e;
    thr = 0.3 * d->envelope;
    if (thr < d->min_level) thr = d->min_level;

    if (!d->in_qrs) {
        if (e > thr && (d->last_beat < 0 || n - d->last_beat > d->refractory)) {
            d->in_qrs = 1;
            d->qrs_start = n;
            *qrs_energy = e;
        }
    } else {
        if (e > *qrs_energy) *qrs_energy = e;
        if (e < 0.5 * thr || n - d->qrs_start > d->fs / 5) {
            long from = d->qrs_start - d->win, pos = -1, i;
            double best = -1;
            if (from < n - ECG_HISTORY + 1) from = n - ECG_HISTORY + 1;
            if (from < 0) from = 0;
            if (d->last_beat >= 0 && from <= d->last_beat + d->refractory / 2) from = d->last_beat + d->refractory / 2 + 1;
            for (i = from; i <= n; i++) {
                double a = fabs(d->hist[i % ECG_HISTORY] - d->baseline);
                if (a > best) { best = a; pos = i; }
            }
            d->in_qrs = 0;
            if (pos >= 0 && (d->last_beat < 0 || pos - d->last_beat > d->refractory)) {
                if (d->nbeats < ECG_MAX_BEATS) d->beats[d->nbeats++] = pos;
                d->last_beat = pos;
                found = 1;
            }
        }
    }
    d->n++;
    return found;
}

/* Heart rate from the median of the last (up to) five RR intervals; 0 when none is recent. */
static int det_hr(const ecg_detector *d) {
    int m = d->nbeats, cnt = 0, i, j;
    long rr[5];
    if (m < 2 || d->n - d->beats[m - 1] > 4L * d->fs) return 0;
    for (i = m - 1; i >= 1 && cnt < 5; i--) rr[cnt++] = d->beats[i] - d->beats[i - 1];
    for (i = 1; i < cnt; i++)
        for (j = i; j > 0 && rr[j - 1] > rr[j]; j--) { long t = rr[j]; rr[j] = rr[j - 1]; rr[j - 1] = t; }
    return rr[cnt / 2] > 0 ? (int) lround(60.0 * d->fs / rr[cnt / 2]) : 0;
}

/* ---------------------------------------------------------------- real-time stream */

void ecg_stream_init(ecg_stream *s, int fs, int gain, int baseline, int filter_mode) {
    double *keep = s->det.sq;
    memset(s, 0, sizeof(*s));
    s->det.sq = keep;
    s->fs = fs > 0 ? fs : 250;
    s->gain = gain;
    s->baseline = baseline;
    s->filter_mode = filter_mode;
    s->out = baseline;
    s->hr_min = 0;
    det_init(&s->det, s->fs, gain, baseline);
}

void ecg_stream_free(ecg_stream *s) {
    free(s->det.sq);
    s->det.sq = NULL;
}

static void stream_hr_stat(ecg_stream *s, int hr) {
    if (hr <= 0) return;
    s->hr_sum += hr;
    s->hr_count++;
    if (hr > s->hr_max) s->hr_max = hr;
    if (s->hr_min == 0 || hr < s->hr_min) s->hr_min = hr;
}

void ecg_stream_push(ecg_stream *s, int sample) {
    const int W = ECG_FILTER_WINDOW, D = ECG_FILTER_DELAY;
    long idx = s->pushed % W;
    double dummy = 0;

    s->sum += sample - s->ring[idx];
    s->ring[idx] = sample;
    s->pushed++;

    if (s->pushed <= D) {
        s->out = s->baseline;
    } else {
        long c = s->pushed - 1 - D;          /* the sample that comes out now */
        if (s->filter_mode == 0) {
            s->out = s->ring[c % W];
        } else {
            long count = s->pushed < W ? s->pushed : W, i;
            int h = clampi(s->fs / 100, 1, D);  /* centred smoothing of about 20 ms against mains and muscle noise */
            double mean = s->sum / count, lp = 0;
            for (i = c - h; i <= c + h; i++) lp += s->ring[((i < 0 ? 0 : i)) % W];
            lp /= 2 * h + 1;
            s->out = s->baseline + (lp - mean);
        }
    }
    if (s->pushed > D && det_push(&s->det, s->out, &dummy) && s->set_hr <= 0) stream_hr_stat(s, det_hr(&s->det));
    if (s->set_hr > 0) stream_hr_stat(s, s->set_hr);
}

int ecg_stream_filtered(const ecg_stream *s) {
    return (int) lround(s->out);
}

int ecg_stream_hr(const ecg_stream *s) {
    int hr = det_hr(&s->det);
    return hr > 0 ? hr : (s->set_hr > 0 ? s->set_hr : 0);
}

void ecg_stream_set_hr(ecg_stream *s, int hr) {
    s->set_hr = hr;
}

/* ---------------------------------------------------------------- record analysis */

static int cmp_int(const void *a, const void *b) {
    int x = *(const int *) a, y = *(const int *) b;
    return (x > y) - (x < y);
}

static int median(const int *v, int n) {
    int *t, m;
    if (n <= 0) return 0;
    t = malloc(sizeof(int) * (size_t) n);
    memcpy(t, v, sizeof(int) * (size_t) n);
    qsort(t, (size_t) n, sizeof(int), cmp_int);
    m = t[n / 2];
    free(t);
    return m;
}

/* QRS width in ms around an R peak: where the slope and the deflection have both faded. */
static int qrs_width(const double *y, int n, int p, int fs, double base) {
    int reach = fs * 12 / 100, i, on = p, off = p;
    double M = 0, amp = fabs(y[p] - base);
    for (i = p - fs * 8 / 100; i <= p + fs * 8 / 100; i++) {
        if (i > 0 && i < n - 1 && fabs(y[i + 1] - y[i - 1]) > M) M = fabs(y[i + 1] - y[i - 1]);
    }
    if (M <= 0) return 0;
    for (i = p; i > 0 && i > p - reach; i--) {
        on = i;
        if (fabs(y[i + 1] - y[i - 1]) < 0.12 * M && fabs(y[i] - base) < 0.3 * amp) break;
    }
    for (i = p; i < n - 1 && i < p + reach; i++) {
        off = i;
        if (fabs(y[i + 1] - y[i - 1]) < 0.12 * M && fabs(y[i] - base) < 0.3 * amp) break;
    }
    return (off - on) * 1000 / fs;
}

/* Marks runs and patterns of premature beats of one kind (lab == kind) in the beat labels. */
static void premature_patterns(const int *lab, int m, int kind, int *one, int *geminate, int *bigeminy,
                               int *trigeminy, int *tachycardia) {
    int i, run = 0;
    for (i = 0; i <= m; i++) {
        if (i < m && lab[i] == kind) { run++; continue; }
        if (run == 1) *one = 1;
        else if (run == 2) *geminate = 1;
        else if (run >= 3) *tachycardia = 1;
        run = 0;
    }
    for (i = 0; i + 4 < m; i++)
        if (lab[i] == kind && lab[i + 1] == 0 && lab[i + 2] == kind && lab[i + 3] == 0 && lab[i + 4] == kind) *bigeminy = 1;
    for (i = 0; i + 6 < m; i++)
        if (lab[i] == kind && lab[i + 1] == 0 && lab[i + 2] == 0 && lab[i + 3] == kind
            && lab[i + 4] == 0 && lab[i + 5] == 0 && lab[i + 6] == kind) *trigeminy = 1;
}

int ecg_analyse(const int *data, int n, int fs, int gain, int baseline, ecg_result *r) {
    const int D = ECG_FILTER_DELAY;
    ecg_detector det;
    double *pre, *y, dummy = 0;
    int *rr, *lab, *width, *nn, m, i, nrr, nnn = 0, h;
    long sum;

    memset(r, 0, sizeof(*r));
    if (fs <= 0) fs = 250;
    if (data == NULL || n < fs) return 0;   /* under a second of signal: nothing to analyse */

    /* zero-phase filter: centred smoothing minus a centred moving mean (baseline wander) */
    pre = malloc(sizeof(double) * (size_t) (n + 1));
    y = malloc(sizeof(double) * (size_t) n);
    pre[0] = 0;
    for (i = 0; i < n; i++) pre[i + 1] = pre[i] + data[i];
    h = clampi(fs / 100, 1, D);
    for (i = 0; i < n; i++) {
        int a = i - D < 0 ? 0 : i - D, b = i + D >= n ? n - 1 : i + D;
        int a2 = i - h < 0 ? 0 : i - h, b2 = i + h >= n ? n - 1 : i + h;
        double mean = (pre[b + 1] - pre[a]) / (b - a + 1), lp = (pre[b2 + 1] - pre[a2]) / (b2 - a2 + 1);
        y[i] = baseline + (lp - mean);
    }
    free(pre);

    memset(&det, 0, sizeof(det));
    det_init(&det, fs, gain, baseline);
    for (i = 0; i < n; i++) det_push(&det, y[i], &dummy);
    m = det.nbeats;
    r->NumTotal = m;
    if (m < 2) {
        free(det.sq);
        free(y);
        r->CONCLUSION = 0;
        return m;
    }

    nrr = m - 1;
    rr = malloc(sizeof(int) * (size_t) nrr);
    nn = malloc(sizeof(int) * (size_t) nrr);
    lab = calloc((size_t) m, sizeof(int));
    width = malloc(sizeof(int) * (size_t) m);
    for (i = 0; i < nrr; i++) rr[i] = (int) ((det.beats[i + 1] - det.beats[i]) * 1000 / fs);
    for (i = 0; i < m; i++) width[i] = qrs_width(y, n, (int) det.beats[i], fs, baseline);
    r->QRSInterval = median(width, m);

    /* rate */
    sum = 0;
    r->RR_Max = rr[0];
    r->RR_Min = rr[0];
    for (i = 0; i < nrr; i++) {
        sum += rr[i];
        if (rr[i] > r->RR_Max) r->RR_Max = rr[i];
        if (rr[i] < r->RR_Min) r->RR_Min = rr[i];
        if (rr[i] > 3000) r->HR_SHUTDOWN = 1;   /* a pause of over three seconds */
    }
    r->RR_Mean = (int) (sum / nrr);
    r->HR = r->RR_Mean > 0 ? (int) lround(60000.0 / r->RR_Mean) : 0;
    {
        int w = nrr < 8 ? nrr : 8, j;
        for (i = 0; i + w <= nrr; i++) {
            long s8 = 0;
            for (j = i; j < i + w; j++) s8 += rr[j];
            if (s8 > 0 && 60000.0 * w / s8 > 100) r->HR_ACC = 1;
            if (s8 > 0 && 60000.0 * w / s8 < 60) r->HR_BRADY = 1;
        }
    }

    /* atrial fibrillation: irregularly irregular intervals */
    if (nrr >= 7 && r->RR_Mean > 0) {
        double dsum = 0;
        int big = 0;
        for (i = 1; i < nrr; i++) {
            int d = abs(rr[i] - rr[i - 1]);
            dsum += d;
            if (d > 0.1 * r->RR_Mean) big++;
        }
        if (dsum / (nrr - 1) / r->RR_Mean > 0.12 && big >= 0.65 * (nrr - 1)) r->AF = 1;
    }

    /* premature beats: early against the record's usual interval and followed by a longer one */
    if (!r->AF) {
        int ref = median(rr, nrr), wref = r->QRSInterval;
        for (i = 1; i < m; i++) {
            int prev = rr[i - 1], next = i < nrr ? rr[i] : 0;
            if (prev < 0.8 * ref && (i == nrr || next > prev)) {
                lab[i] = (width[i] >= 120 || (wref > 0 && width[i] > 1.4 * wref && width[i] >= 100)) ? 2 : 1;
            }
        }
        {
            int tf = 0;
            premature_patterns(lab, m, 1, &r->ARRHY_S_ONE, &r->ARRHY_S_GEMINATE, &r->ARRHY_S_BIGEMINY,
                               &r->ARRHY_S_TRIGEMINY, &r->ARRHY_S_TACHYCARDIA);
            premature_patterns(lab, m, 2, &r->ARRHY_V_ONE, &r->ARRHY_V_GEMINATE, &r->ARRHY_V_BIGEMINY,
                               &r->ARRHY_V_TRIGEMINY, &r->ARRHY_V_TACHYCARDIA);
            for (i = 0; i < m; i++) {
                if (lab[i] == 1) r->ARRHY_S = 1;
                if (lab[i] == 2) r->ARRHY_V = 1;
                tf |= lab[i];
            }
            r->ARRHY = tf ? 1 : 0;
        }
    }

    /* heart-rate variability over normal-to-normal intervals */
    for (i = 0; i < nrr; i++)
        if (lab[i] == 0 && lab[i + 1] == 0) nn[nnn++] = rr[i];
    if (nnn < 2) { memcpy(nn, rr, sizeof(int) * (size_t) nrr); nnn = nrr; }
    {
        double mean = 0, var = 0, dmean = 0, dvar = 0, sq = 0;
        int nn50 = 0;
        r->MaxRR = nn[0];
        r->MinRR = nn[0];
        for (i = 0; i < nnn; i++) {
            mean += nn[i];
            if (nn[i] > r->MaxRR) r->MaxRR = nn[i];
            if (nn[i] < r->MinRR) r->MinRR = nn[i];
        }
        mean /= nnn;
        for (i = 0; i < nnn; i++) var += (nn[i] - mean) * (nn[i] - mean);
        r->MeanRR = (int) lround(mean);
        r->SDNN = (int) lround(sqrt(var / (nnn > 1 ? nnn - 1 : 1)));
        for (i = 1; i < nnn; i++) {
            int d = nn[i] - nn[i - 1];
            dmean += d;
            sq += (double) d * d;
            if (abs(d) > 50) nn50++;
        }
        if (nnn > 1) {
            dmean /= nnn - 1;
            for (i = 1; i < nnn; i++) dvar += (nn[i] - nn[i - 1] - dmean) * (nn[i] - nn[i - 1] - dmean);
            r->RMSSD = (int) lround(sqrt(sq / (nnn - 1)));
            r->SDSD = (int) lround(sqrt(dvar / (nnn - 1)));
            r->NN50 = nn50;
            r->PNN50 = nn50 * 100 / (nnn - 1);
        }
        if (!r->AF && !r->ARRHY && r->MaxRR - r->MinRR > 160) r->N_ARRHY = 1;   /* sinus arrhythmia */
    }
    r->N_ACC = r->HR_ACC && !r->AF;
    r->N_BRADY = r->HR_BRADY && !r->AF;
    r->CONCLUSION = (r->AF || r->ARRHY || r->HR_ACC || r->HR_BRADY || r->HR_SHUTDOWN) ? 1 : 2;

    free(rr);
    free(nn);
    free(lab);
    free(width);
    free(det.sq);
    free(y);
    return m;
}
