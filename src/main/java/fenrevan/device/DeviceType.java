package fenrevan.device;

/**
 * The ECG recorder family a link belongs to, set from the model once services are discovered:
 * A12b (A12 models), P10ba (P10-B-G), HR1 (P10-B), MD100A1_F (MD100A1-F) and ECG_OX (the
 * ECG + SpO2 recorders, and every model that sets no other type).
 */
public enum DeviceType {
    A12b,
    P10ba,
    HR1,
    MD100A1_F,
    ECG_OX
}
