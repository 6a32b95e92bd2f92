package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server stand-in (stubs/server/IchoiceServer.java) as a child process on a free localhost
 * port, with the app pointed at it; an account on it, and the app's replies awaited on the main
 * looper.
 */
public final class OxServer {
    private static final long TIMEOUT_MS = 20_000;
    private static final Pattern LISTENING = Pattern.compile("listening on (http://localhost:\\d+/)");
    private static final Pattern CODE = Pattern.compile("verification code for (\\S+) \\(type (\\S+)\\): (\\d+)");

    private static Process process;
    private static String baseUrl;
    private static final List<String> output = new ArrayList<>();

    private OxServer() {
    }

    public static synchronized void start() throws Exception {
        if (process == null) {
            String gson = null;
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                if (entry.matches(".*[/\\\\]gson-[0-9.]+\\.jar")) gson = entry;
            }
            if (gson == null) {
                String repo = System.getProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository");
                gson = repo + "/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar";
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            process = new ProcessBuilder(java, "-cp", gson, "stubs/server/IchoiceServer.java", "--port", "0")
                    .redirectErrorStream(true).start();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        synchronized (output) {
                            output.add(line);
                            output.notifyAll();
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            baseUrl = waitFor(LISTENING, null).group(1);
        }
        System.setProperty("ichoice.server", baseUrl);
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
            synchronized (output) {
                output.clear();
            }
        }
        System.clearProperty("ichoice.server");
    }

    private static Matcher waitFor(Pattern pattern, String mustContain) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        synchronized (output) {
            while (System.currentTimeMillis() < end) {
                for (int i = output.size() - 1; i >= 0; i--) {
                    Matcher m = pattern.matcher(output.get(i));
                    if (m.find() && (mustContain == null || output.get(i).contains(mustContain))) return m;
                }
                output.wait(100);
            }
        }
        throw new AssertionError("server stand-in printed no " + pattern + " " + output);
    }

    /** One form post to the server, as the app sends them; its JSON reply. */
    public static JsonObject call(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder body = new StringBuilder();
            for (String line; (line = in.readLine()) != null; ) body.append(line);
            return JsonParser.parseString(body.toString()).getAsJsonObject();
        }
    }

    /** Registers the account (with the code the server sends) and logs in; the access token. */
    public static String account(String account, String password) throws Exception {
        assertEquals(0, call("Account/SendVerificationCode", "Account", account, "Type", "1").get("Code").getAsInt());
        JsonObject reply = call("Account/Register", "Account", account, "Password", password,
                "VerificationCode", waitFor(CODE, "for " + account + " (type 1)").group(3));
        assertEquals(reply.toString(), 0, reply.get("Code").getAsInt());
        return call("Account/Login", "Account", account, "Password", password)
                .getAsJsonObject("Data").get("AccessTokenKey").getAsString();
    }

    /** Runs the main looper (where the app's replies arrive) until the condition holds. */
    public static void await(String what, Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.get())) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
