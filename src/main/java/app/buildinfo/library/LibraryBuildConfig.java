/*
 * Holds compile-time constants for a release build: debug off, empty flavor, version code 216 and
 * name 2.1.6.
 */
package app.buildinfo.library;

public final class LibraryBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.allen.library";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 216;
  public static final String VERSION_NAME = "2.1.6";
}
