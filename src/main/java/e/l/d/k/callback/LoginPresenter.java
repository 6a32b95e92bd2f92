/*
 * Contract for the two sign-in steps: credential login, then profile fetch by token.
 */
package e.l.d.k.callback;

public interface LoginPresenter {
    void login(String username, String pwd);

    void getUserProfile(String accessTokenKey);
}
