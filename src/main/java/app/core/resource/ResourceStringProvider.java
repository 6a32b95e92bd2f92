/*
 * Contract for turning an integer resource id into its string.
 */
package app.core.resource;

/**
 * 资源字符串提供者接口
 */
public interface ResourceStringProvider {
    String getString(int resId);
}
