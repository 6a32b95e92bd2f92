package app.ui.callback;

/**
 * Reports a load outcome: onSuccess carries nothing, while onError carries a message string.
 */
public interface LoadCallback {

    void onSuccess();

    void onError(String error);
}
