package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import com.belsavex.ichoice.initalization.activity.AccountTestSupport;
import com.google.gson.JsonObject;

import java.util.function.Supplier;

/**
 * The server stand-in as the oximeter-area tests use it, through AccountTestSupport's one child
 * process: started once and left running between these tests; an account on it, and the app's
 * replies awaited on the main looper.
 */
public final class OxServer {

    private OxServer() {
    }

    public static void start() throws Exception {
        AccountTestSupport.startServer();
    }

    /**
     * Points the app away from the server. The server itself runs on, so that requests the
     * screens of earlier tests still have in flight reach it.
     */
    public static void stop() {
        System.clearProperty("ichoice.server");
    }

    /** One form post to the server, as the app sends them; its JSON reply. */
    public static JsonObject call(String path, String... keyValues) throws Exception {
        return AccountTestSupport.call(path, keyValues);
    }

    /** Registers the account (with the code the server sends) and logs in; the access token. */
    public static String account(String account, String password) throws Exception {
        AccountTestSupport.createAccount(account, password);
        return AccountTestSupport.login(account, password).getAsJsonObject("Data").get("AccessTokenKey").getAsString();
    }

    /** Runs the main looper (where the app's replies arrive) until the condition holds. */
    public static void await(String what, Supplier<Boolean> condition) {
        AccountTestSupport.await(what, condition);
    }
}
