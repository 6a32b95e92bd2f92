/*
 * Contract for requesting a code for an email address of a given type.
 */
package e.l.d.k.callback;

public interface SendCodePresenter {
    void sendCode(String email,String type);
}
