/*
 * Success and error callbacks for login, which passes a token, and for user profile loading.
 */
package app.auth.callback;

public interface LoginProfileCallback {
    void onLoginSuccess(String token);

    void onLoginError(String errorMessage);

    void onUserProfileError(String errorMessage);

    void onUserProfileSuccess();
}
