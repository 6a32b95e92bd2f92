package com.belsavex.ichoice.healthcheck.fragment.ecg;

/**
 * The trend tab of the EcgHcg screen: the same day, week, month and year pages over the ECG-oximeter
 * records, with its own view binding.
 */
public class EcgHcgHistoricalTrendFragment extends FenreVanHistoricalTrendFragment {
}
