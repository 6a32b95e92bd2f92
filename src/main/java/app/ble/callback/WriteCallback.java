/*
 * Adds only onSuccess to the inherited error callback.
 */
package app.ble.callback;

public interface WriteCallback extends BaseCallback {
    /**
     * 成功返回当前的写入
     *
     */
    void onSuccess();
}
