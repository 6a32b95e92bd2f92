/*
 * Compile-time constants, which the compiler copies into the code that reads them.
 */
package sdk.config;

public final class SdkConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.dalbemex.c208sdkblelibrary";
    public static final String BUILD_TYPE = "release";
}
