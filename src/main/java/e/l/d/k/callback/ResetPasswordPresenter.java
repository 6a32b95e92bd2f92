/*
 * Contract for resetting a password from an account, a code and a password.
 */
package e.l.d.k.callback;

public interface ResetPasswordPresenter
{
    void resetPassword(String account,String code,String password);
}
