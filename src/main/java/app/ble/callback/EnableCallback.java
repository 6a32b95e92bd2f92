/*
 * Adds only onSuccess to the inherited error callback.
 */
package app.ble.callback;

public interface EnableCallback extends BaseCallback {
    /**
     * 成功启用
     */
    void onSuccess();
}
