package app.core.feature.model.device.vo;

import java.io.Serializable;

/**
 * One model in the add-device grid: its name, its grid icon, and the two pictures the pairing
 * tip screen shows (the device from the front, and connecting). Sent whole as an intent extra.
 */
public class DeviceItem implements Serializable {
    private final String name;
    private final int iconRes;
    private final int positiveRes;
    private final int connectRes;

    public DeviceItem(String name, int iconRes, int positiveRes, int connectRes) {
        this.name = name;
        this.iconRes = iconRes;
        this.positiveRes = positiveRes;
        this.connectRes = connectRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getPositiveRes() {
        return positiveRes;
    }

    public int getConnectRes() {
        return connectRes;
    }
}
