/*
 * Contract for saving, removing and updating settings, each call taking an access token.
 */
package e.l.d.k.callback;

public interface SettingPresenter {
    void saveSetting(String accessTokenKey,String FamilyId);

    void removeSetting(String accessTokenKey,String LinkId);

    void updateSetting(String LinkValue,String accessTokenKey, String key, String value);
}
