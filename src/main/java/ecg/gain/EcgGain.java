/*
 * A mutable holder for one ECG gain value, with no range check.
 */
package ecg.gain;

public class EcgGain {

    private int ecgGain;

    public EcgGain(int ecgGain) {
        this.ecgGain = ecgGain;
    }

    public int getEcgGain() {
        return ecgGain;
    }

    public void setEcgGain(int ecgGain) {
        this.ecgGain = ecgGain;
    }
}
