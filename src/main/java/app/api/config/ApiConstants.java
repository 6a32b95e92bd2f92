package app.api.config;

/**
 * Links that open the shopping apps; the dialog falls back to its own web page when no app
 * takes them.
 */
public class ApiConstants {

    public static final String JD_APP_LINK = "openapp.jdmobile://virtual";
    public static final String TMALL_APP_LINK = "tmall://page.tm/shop";
    public static final String TAOBAO_SHOP_LINK = "taobao://shop.m.taobao.com/shop/shop_index.htm";
}
