package app.core.health.config.constants;

import e.l.d.k.constants.Constants;

public class UnitID {
    /** The height in centimetres used when a profile has none. */
    public static final int CM = Constants.DEFAULT_HEIGHT;
}
