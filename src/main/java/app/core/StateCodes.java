/*
 * Plain int state codes that callers compare directly, so each value must stay distinct.
 */
package app.core;

/**
 * 通用状态码定义类 - [StateCodes.java]
 */
public class StateCodes {
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_SCANNING = 3;

}
