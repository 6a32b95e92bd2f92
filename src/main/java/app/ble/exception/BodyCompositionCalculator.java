package app.ble.exception;

/**
 * Body composition from one bioimpedance reading of the scale, with published equations:
 * total body water (Kushner & Schoeller 1986), fat-free mass as water / 0.732, skeletal muscle
 * (Janssen et al. 2000), basal metabolism (Katch-McArdle). Bone mass is taken as 5 % of the
 * fat-free mass; the visceral fat rating grows with the fat share, the BMI and the age; the body
 * age moves a year for every 10 kcal the basal metabolism lies under or over what is expected for
 * the age, size and sex (Mifflin-St Jeor).
 */
public class BodyCompositionCalculator {
    private float fateRate;
    private float waterRate;
    private float muscle;
    private float boneMass;
    private float visceralFat;
    private float basalMetabolism;
    private int bodyAge;

    /**
     * @param height    cm
     * @param weight    kg
     * @param sex       1 male, 0 female
     * @param age       years
     * @param impedance ohm
     */
    public void calculate(int height, float weight, byte sex, int age, float impedance) {
        if (height <= 0 || weight <= 0 || impedance <= 0) {
            return;
        }
        double index = (double) height * height / impedance;
        double water = sex == 1 ? 0.396 * index + 0.143 * weight + 8.399
                : 0.382 * index + 0.105 * weight + 8.315;
        double fatFree = Math.min(water / 0.732, weight);
        double fatShare = (weight - fatFree) / weight * 100;
        double bmi = weight / Math.pow(height / 100.0, 2);

        fateRate = (float) clamp(fatShare, 3, 60);
        waterRate = (float) clamp(water / weight * 100, 30, 80);
        muscle = (float) clamp(0.401 * index + 3.825 * sex - 0.071 * age + 5.102, 0, fatFree);
        boneMass = (float) (fatFree * 0.05);
        basalMetabolism = (float) (370 + 21.6 * fatFree);
        visceralFat = (float) clamp(Math.round((fateRate - (sex == 1 ? 15 : 25)) / 2 + (bmi - 22) + (age - 20) / 10.0), 1, 59);
        double expected = 10 * weight + 6.25 * height - 5 * age + (sex == 1 ? 5 : -161);
        bodyAge = (int) clamp(Math.round(age + (expected - basalMetabolism) / 10), 18, 99);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Fat share of the weight, %. */
    public float getFateRate() {
        return fateRate;
    }

    /** Water share of the weight, %. */
    public float getWaterRate() {
        return waterRate;
    }

    /** Muscle mass, kg. */
    public float getMuscle() {
        return muscle;
    }

    /** Bone mass, kg. */
    public float getBoneMass() {
        return boneMass;
    }

    /** Visceral fat rating, 1-59. */
    public float getVisceralFat() {
        return visceralFat;
    }

    /** Basal metabolism, kcal a day. */
    public float getBasalMetabolism() {
        return basalMetabolism;
    }

    /** Body age, years. */
    public int getBodyAge() {
        return bodyAge;
    }
}
