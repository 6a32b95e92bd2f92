/*
 * Holds compile-time constants for a release build: debug off, empty flavor, version code 6 and
 * name 1.0.6.
 */
package app.buildinfo.divider;

public final class DividerBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wordplat.easydivider";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.6";
}
