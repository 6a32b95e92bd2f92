/*
 * Paired success and error callbacks for registration, login and code validation; each error
 * passes a message.
 */
package app.auth.callback;

public interface RegisterCallback {
    void onRegisterSuccess();

    void onRegisterError(String errorMessage);

    void onLoginSuccess();

    void onLoginError(String errorMessage);

    void onValidCodeSuccess();

    void onValidCodeError(String errorMessage);
}
