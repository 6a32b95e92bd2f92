/*
 * Adds only onSuccess to the inherited error callback.
 */
package app.ble.callback;

public interface SuccessCallback extends BaseCallback {
    /**
     * 成功返回
     *
     */
    void onSuccess();
}
