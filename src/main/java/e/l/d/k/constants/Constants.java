package e.l.d.k.constants;

/**
 * Defaults for a profile that has no height or weight yet. The height names all stand for the
 * same default, in centimetres.
 */
public class Constants {
    public static final int DEFAULT_HEIGHT = 170;
    public static final int defaultHeight = DEFAULT_HEIGHT;
    public static final int HEIGHT_CM = DEFAULT_HEIGHT;
    public static final int HEIGHT_UNIT_CM = DEFAULT_HEIGHT;
    public static final int UNIT_HEIGHT_CM = DEFAULT_HEIGHT;
    public static final int HEIGHT_FORMAT = DEFAULT_HEIGHT;
    public static final int UNIT = DEFAULT_HEIGHT;
    /** Default weight in kilograms. */
    public static final int WEIGHT_KG = 60;
}
