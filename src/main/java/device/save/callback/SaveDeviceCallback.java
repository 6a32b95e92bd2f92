/*
 * Completion callbacks invoked after a device display or device info is saved.
 */
package device.save.callback;

public interface SaveDeviceCallback {
    void onSaveDisplayFinish();
    void onSaveInfoFinish();
}
