package com.belsavex.ichoice.healthcheck.fragment.ecg;

/**
 * The trend tab of the MD100B screen: the same day, week, month and year pages over the ECG-oximeter
 * records, with its own view binding.
 */
public class MD100BHistoricalTrendFragment extends FenreVanHistoricalTrendFragment {
}
