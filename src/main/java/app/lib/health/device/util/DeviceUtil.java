/*
 * Declares no fields, methods or constructors, so it holds no state.
 */
package app.lib.health.device.util;

public class DeviceUtil {
}
