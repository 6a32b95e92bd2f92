/*
 * These are static final primitives and strings, so the compiler copies their values into callers,
 * and changing one requires recompiling the code that reads it.
 */
package app.core;

/**
 * 应用构建配置
 * <p>
 * 包含应用的版本信息和环境设置。
 */
public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.healthapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "healthAppForAndroid";
    public static final int VERSION_CODE = 316;
    public static final String VERSION_NAME = "1.48.0.316";
    public static final boolean ENABLE_MOCK = false;

}
