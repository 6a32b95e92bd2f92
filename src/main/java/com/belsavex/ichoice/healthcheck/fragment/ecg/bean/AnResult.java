package com.belsavex.ichoice.healthcheck.fragment.ecg.bean;

/**
 * The analysis result of an ECG record as the day report holds it. The report keeps the field
 * only; the values it shows come from the record's stored analysis.
 */
public class AnResult {
}
