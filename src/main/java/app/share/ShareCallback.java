/*
 * Receives the outcome of a share: cancelled, failed or succeeded.
 */
package app.share;

public interface ShareCallback {
    void onCancel();

    void onError();

    void onSuccess();
}
