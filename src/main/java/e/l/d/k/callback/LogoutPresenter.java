/*
 * Contract for a logout request carrying an access token and validation code.
 */
package e.l.d.k.callback;

public interface LogoutPresenter {
    void logout(String accessTokenKey,String validCode);
}
