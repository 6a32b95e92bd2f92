/*
 * Callbacks through which a data sync reports its dialog, its progress and its outcome.
 */
package app.ble.callback3;

public interface SyncListener {
    void showSyncDialog();

    void setProgress(int progress);

    void syncSuccess();

    void syncFailed();

    void noData();
}
