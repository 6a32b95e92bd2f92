package com.belsavex.ichoice.initalization.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
 * What the account tests share: the server stand-in (stubs/server/IchoiceServer.java) run as a
 * child process on a free localhost port, with the app pointed at it; waiting on the main looper
 * for the app's replies; and the few screen steps every test repeats.
 */
public final class AccountTestSupport {
    private static final long TIMEOUT_MS = 20_000;
    private static final Pattern LISTENING = Pattern.compile("listening on (http://localhost:\\d+/)");
    private static final Pattern CODE = Pattern.compile("verification code for (\\S+) \\(type (\\S+)\\): (\\d+)");

    private static Process process;
    private static String baseUrl;
    private static final List<String> output = new ArrayList<>();

    private AccountTestSupport() {
    }

    /** Starts the server stand-in (once per test class) and points the app at it. */
    public static synchronized void startServer() throws Exception {
        if (process == null) {
            String gson = gsonJar();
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
            baseUrl = waitForLine(LISTENING, null).group(1);
            Process started = process;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        }
        System.setProperty("ichoice.server", baseUrl);
    }

    /** Gson for the server: from the class path, else from the Maven repository the build used. */
    private static String gsonJar() {
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (entry.contains("gson")) return entry;
        }
        String repo = System.getProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository");
        return repo + "/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar";
    }

    public static synchronized void stopServer() {
        if (process != null) {
            process.destroy();
            process = null;
            synchronized (output) {
                output.clear();
            }
        }
        System.clearProperty("ichoice.server");
    }

    private static Matcher waitForLine(Pattern pattern, String mustContain) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        synchronized (output) {
            while (System.currentTimeMillis() < end) {
                for (int i = output.size() - 1; i >= 0; i--) {
                    Matcher m = pattern.matcher(output.get(i));
                    if (m.find() && (mustContain == null || output.get(i).contains(mustContain))) {
                        return m;
                    }
                }
                output.wait(100);
            }
            throw new AssertionError("server stand-in printed no " + pattern + " " + output);
        }
    }

    /** The last verification code the server sent to the account for the type ("1", "2", "100"). */
    public static String lastCode(String account, String type) throws InterruptedException {
        return waitForLine(CODE, "for " + account + " (type " + type + ")").group(3);
    }

    /** Forgets the codes printed so far, so lastCode waits for a new one. */
    public static void forgetCodes() {
        synchronized (output) {
            output.removeIf(line -> CODE.matcher(line).find());
        }
    }

    /** One request to the server stand-in, as the app sends them (a form post); its JSON reply. */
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

    /** Creates an account on the server, as a registration with its code would. */
    public static void createAccount(String account, String password) throws Exception {
        forgetCodes();
        assertEquals(0, call("Account/SendVerificationCode", "Account", account, "Type", "1").get("Code").getAsInt());
        JsonObject reply = call("Account/Register", "Account", account, "Password", password,
                "VerificationCode", lastCode(account, "1"));
        assertEquals(reply.toString(), 0, reply.get("Code").getAsInt());
    }

    /** The server's reply to a login with these credentials. */
    public static JsonObject login(String account, String password) throws Exception {
        return call("Account/Login", "Account", account, "Password", password);
    }

    /** The profile the server holds for the account. */
    public static JsonObject profile(String account, String password) throws Exception {
        String token = login(account, password).getAsJsonObject("Data").get("AccessTokenKey").getAsString();
        return call("User/GetUserProfile", "accessTokenKey", token).getAsJsonObject("Data");
    }

    /** Runs the main looper (where okgo delivers replies) until the condition holds. */
    public static <T> T await(String what, Supplier<T> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
        return null;
    }

    /** Waits until the app starts the screen; the other screens started meanwhile are passed over. */
    public static Intent awaitStarted(Class<? extends Activity> screen) {
        return await(screen.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    return intent;
                }
            }
            return null;
        });
    }

    /** Opens the screen with the intent the app started it with. */
    public static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen the app starts next and opens it. */
    public static <A extends Activity> A follow(Class<A> screen) {
        return open(screen, awaitStarted(screen));
    }

    public static void type(Activity activity, int inputLayoutId, String text) {
        ((TextInputLayout) activity.findViewById(inputLayoutId)).getEditText().setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the centred popup the screen shows, or null. */
    public static String popupMessage(Activity activity) {
        TextView content = activity.getWindow().getDecorView().findViewById(R.id.tv_popup_content);
        return content != null && content.isShown() ? content.getText().toString() : null;
    }

    /** The text of the latest toast, or null. */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        CharSequence text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text != null) return text.toString();
        View found = toast.getView() == null ? null : firstText(toast.getView());
        return found == null ? null : ((TextView) found).getText().toString();
    }

    private static View firstText(View view) {
        if (view instanceof TextView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String awaitPopup(Activity activity) {
        return await("a message on " + activity.getClass().getSimpleName(), () -> popupMessage(activity));
    }

    /** Presses the confirming button of the picker dialog the screen shows. */
    public static void confirmPicker(String confirmText) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = findText(dialog.getWindow().getDecorView(), confirmText);
        if (button == null) fail("no '" + confirmText + "' on the picker");
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Signs in on the login screen as a person would; the app opens the main screen. */
    public static void signIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_account, account);
        type(login, R.id.input_password, password);
        click(login, R.id.btn_login);
        awaitStarted(MainActivity.class);
    }
}
