// Stands in for the app's server: the accounts, measurements and reports the app's requests reach.
//
// A small HTTP server on the JDK's com.sun.net.httpserver, with Gson; it is not part of the app's
// build. Start it (README, "The server stand-in"):
//   java -cp <gson-2.8.6.jar> stubs/server/IchoiceServer.java [--port 8086] [--data FILE] [--app-version N]
// It keeps everything in memory and, with --data, in a JSON file that is read at start and
// rewritten after every change. Verification codes are printed on standard output.
// Every reply is {"Code":0,"Message":"Success","Data":...}; a refused request has another Code
// and the reason in Message.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class IchoiceServer {

    static final int CODE_OK = 0;
    static final int CODE_ERROR = 1;
    static final int CODE_TOKEN = 2;
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");
    static final Pattern NUMBER = Pattern.compile("^-?(0|[1-9][0-9]{0,14})(\\.[0-9]+)?$");

    /** Measurement kinds kept per user, by the name the app's JSON wraps them in. */
    static final String[] SYNC_KINDS = {"Ox", "Bp", "BodyFat", "Temperature"};

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final SecureRandom random = new SecureRandom();
    final Object lock = new Object();
    final Path dataFile;
    final String appVersion;
    final PrintStream out;

    /** Everything the server holds; the whole of it is what --data saves. */
    static class Store {
        int nextUserId = 1;
        int nextRecordId = 1;
        /** by account, lower case */
        Map<String, JsonObject> users = new LinkedHashMap<>();
        /** token to account */
        Map<String, String> tokens = new HashMap<>();
        /** account + "|" + type to {Code, Expires} */
        Map<String, JsonObject> codes = new HashMap<>();
        /** user id to kind to records */
        Map<String, Map<String, List<JsonObject>>> records = new HashMap<>();
        /** file name to base64 content (avatars and reports) */
        Map<String, String> files = new HashMap<>();
    }

    Store store = new Store();

    IchoiceServer(Path dataFile, String appVersion, PrintStream out) {
        this.dataFile = dataFile;
        this.appVersion = appVersion;
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        int port = 8086;
        Path data = null;
        String appVersion = "2";
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--data": data = Paths.get(args[++i]); break;
                case "--app-version": appVersion = args[++i]; break;
                default: throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        IchoiceServer server = new IchoiceServer(data, appVersion, System.out);
        server.load();
        HttpServer http = server.start("127.0.0.1", port);
        System.out.println("server stand-in listening on http://localhost:" + http.getAddress().getPort() + "/");
    }

    HttpServer start(String host, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return http;
    }

    // ------------------------------------------------------------------ persistence

    void load() throws IOException {
        if (dataFile != null && Files.exists(dataFile)) {
            store = gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Store.class);
        }
    }

    void save() {
        if (dataFile == null) return;
        try {
            Path parent = dataFile.toAbsolutePath().getParent();
            if (parent != null) Files.createDirectories(parent);
            Path tmp = Paths.get(dataFile.toString() + ".tmp");
            Files.write(tmp, gson.toJson(store).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp, dataFile, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            out.println("could not save " + dataFile + ": " + e);
        }
    }

    // ------------------------------------------------------------------ HTTP

    /** A request's fields: form or query fields, and uploaded files. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String baseUrl;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int getInt(String key, int fallback) {
            try {
                return (int) Double.parseDouble(get(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A refused request: Code and Message of the reply. */
    static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }

        Refused(String message) {
            this(CODE_ERROR, message);
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            if ("GET".equals(exchange.getRequestMethod()) && path.contains("/") && path.contains(".")) {
                serveFile(exchange, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            Req req = parse(exchange);
            JsonObject reply;
            try {
                JsonElement data;
                synchronized (lock) {
                    data = route(path, req);
                }
                reply = reply(CODE_OK, "Success", data);
            } catch (Refused r) {
                reply = reply(r.code, r.getMessage(), JsonNullHolder.NULL);
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (NotFound e) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no such call: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace(out);
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static class JsonNullHolder {
        static final JsonElement NULL = com.google.gson.JsonNull.INSTANCE;
    }

    static class NotFound extends RuntimeException {
        NotFound(String path) {
            super(path);
        }
    }

    JsonObject reply(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        o.add("Data", data == null ? JsonNullHolder.NULL : data);
        return o;
    }

    void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    void serveFile(HttpExchange exchange, String name) throws IOException {
        String content;
        synchronized (lock) {
            content = store.files.get(name);
        }
        if (content == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        send(exchange, 200, type, Base64.getDecoder().decode(content));
    }

    Req parse(HttpExchange exchange) throws IOException {
        Req req = new Req();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = "localhost:" + exchange.getLocalAddress().getPort();
        req.baseUrl = "http://" + host + "/";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, req.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) type = "";
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type), req);
        } else if (type.startsWith("application/json")) {
            req.params.put("Data", new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    /** Splits a multipart body at its boundary; parts with a filename become files. */
    static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    req.files.put(name, content);
                    req.params.put(name + ".filename", filename);
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ routing

    JsonElement route(String path, Req req) throws Refused {
        switch (path) {
            case "Account/Register": return register(req);
            case "Account/SendVerificationCode": return sendCode(req);
            case "Account/Login": return login(req);
            case "Account/ResetPassword": return resetPassword(req);
            case "Account/ChangePassword": return changePassword(req);
            case "Account/CloseAccount": return closeAccount(req);
            case "User/GetUserProfile": return profile(userOf(req));
            case "User/UpdateUserProfile": return updateProfile(req);
            case "User/UploadAvatar": return uploadAvatar(req);
            case "App/GetAppVersion": return appVersion();
            case "App/UploadLog": return addRecord(userOf(req), "Log", logRecord(req));
            case "Data/SyncData": return syncData(req);
            case "Data/GetUpdatedData": return updatedData(req);
            case "Ecg/AddEcg": return addRecord(userOf(req), "Ecg", fields(req), "LinkId");
            case "Ecg/GetEcgList": return list(userOf(req), "Ecg", req.get("StartTime"));
            case "Ecg/GetEcgDetail": return detail(userOf(req), "Ecg", "LinkId", req.get("LinkId"));
            case "Ecg/AddEcgExam": return addRecord(userOf(req), "EcgExam", fields(req), "LinkId");
            case "Ecg/GetEcgExam": return ecgExam(req);
            case "Ecg/AddContrastBp": return contrastBp(req);
            case "Sleep/AddSleep": return addRecord(userOf(req), "Sleep", fields(req), "SleepId");
            case "Sleep/GetSleepList": return sleepList(req);
            case "Sleep/GetSleepDiagnosis": return diagnosis(detailRecord(userOf(req), "Sleep", "SleepId", req.get("SleepId")));
            case "Pill/AddPlans": return addArray(req, "PillPlan");
            case "Pill/GetPlanList": return page(userOf(req), "PillPlan", req, "StartTime", "StartIndex", "ReturnSize", "ReturnSize");
            case "Pill/AddTakeRecords": return addArray(req, "PillTake");
            case "Pill/GetTakeRecordList": return page(userOf(req), "PillTake", req, "StartTime", "StartIndex", "ReturnSize", "ReturnSize");
            case "Ox/AddSpo2Record": return walkSample(userOf(req), fields(req));
            case "OxygenLevelNew/AddOxygenLevel": return addRecord(userOf(req), "OxygenLevel", fields(req), "Uuid");
            case "OxygenLevelNew/GetOxygenLevelList": return page(userOf(req), "OxygenLevel", req, "startTime", "startIndex", "returnSize", "returnSize");
            case "OxygenLevelNew/DeleteContinuousOxygenlevels": return deleteOxygenLevels(req);
            case "Html2Pdf/HtmlToPdf": return report(req, "OxygenLevel", req.get("type"), req.get("linkId"), "", req.get("lang"));
            case "Report/GetShareReport": return report(req, null, req.get("type"), req.get("linkId"), req.get("date"), req.get("lang"));
            default: throw new NotFound(path);
        }
    }

    // ------------------------------------------------------------------ accounts

    static String key(String account) {
        return account == null ? "" : account.trim().toLowerCase(Locale.ROOT);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static boolean validAccount(String account) {
        return EMAIL.matcher(account).matches() || PHONE.matcher(account).matches();
    }

    JsonObject userOf(Req req) throws Refused {
        String account = store.tokens.get(req.get("accessTokenKey"));
        JsonObject user = account == null ? null : store.users.get(account);
        if (user == null) throw new Refused(CODE_TOKEN, "Invalid token");
        return user;
    }

    void checkCode(String account, String type, String code) throws Refused {
        JsonObject sent = store.codes.get(key(account) + "|" + type);
        if (sent == null || !sent.get("Code").getAsString().equals(code.trim())) {
            throw new Refused("Account_ValidCodeFalse");
        }
        if (sent.get("Expires").getAsLong() < System.currentTimeMillis()) {
            store.codes.remove(key(account) + "|" + type);
            throw new Refused("Account_ValidCodeTimeout");
        }
        store.codes.remove(key(account) + "|" + type);
    }

    /** type "1": registration (the account must be new); "2" reset and "100" closing: it must exist. */
    JsonElement sendCode(Req req) throws Refused {
        String account = req.get("Account").trim();
        String type = req.get("Type").trim();
        if (!validAccount(account)) throw new Refused("Account format is invalid");
        boolean exists = store.users.containsKey(key(account));
        if ("1".equals(type)) {
            if (exists) throw new Refused("Account already exists");
        } else if (!exists) {
            throw new Refused(EMAIL.matcher(account).matches() ? "Email address does not exist" : "Account does not exist");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        JsonObject sent = new JsonObject();
        sent.addProperty("Code", code);
        sent.addProperty("Expires", System.currentTimeMillis() + CODE_LIFETIME_MS);
        store.codes.put(key(account) + "|" + type, sent);
        out.println("verification code for " + account + " (type " + type + "): " + code);
        out.flush();
        save();
        return JsonNullHolder.NULL;
    }

    JsonElement register(Req req) throws Refused {
        String account = req.get("Account").trim();
        String password = req.get("Password");
        if (!validAccount(account)) throw new Refused("Account format is invalid");
        if (store.users.containsKey(key(account))) throw new Refused("Account already exists");
        if (password.isEmpty()) throw new Refused("Password is empty");
        if (!req.get("VerificationCode").isEmpty()) checkCode(account, "1", req.get("VerificationCode"));
        int userId = store.nextUserId++;
        JsonObject user = new JsonObject();
        user.addProperty("Id", userId);
        user.addProperty("UserId", userId);
        user.addProperty("Account", account);
        user.addProperty("Email", EMAIL.matcher(account).matches() ? account : "");
        user.addProperty("Phone", PHONE.matcher(account).matches() ? account : "");
        user.addProperty("Password", password);
        user.addProperty("FirstName", req.get("FirstName"));
        user.addProperty("FamilyName", req.get("FamilyName"));
        user.addProperty("Gender", "");
        user.addProperty("Birthday", "");
        user.addProperty("Height", "");
        user.addProperty("Weight", "");
        // metric and mmHg, as the app's unit screens write them
        user.addProperty("LengthShowUnitSystem", 1);
        user.addProperty("WeightShowUnitSystem", 1);
        user.addProperty("BPUnitSystem", 1);
        user.addProperty("SignupDateTime", "/Date(" + System.currentTimeMillis() + ")/");
        user.addProperty("LoginTimes", 0);
        user.addProperty("LastUpdateTime", now());
        store.users.put(key(account), user);
        save();
        return session(user);
    }

    JsonElement login(Req req) throws Refused {
        JsonObject user = store.users.get(key(req.get("Account")));
        if (user == null) throw new Refused("Account does not exist");
        if (!user.get("Password").getAsString().equals(req.get("Password"))) throw new Refused("Password is incorrect");
        user.addProperty("LoginTimes", user.get("LoginTimes").getAsInt() + 1);
        user.addProperty("LastLoginDateTime", now());
        save();
        return session(user);
    }

    JsonObject session(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, key(user.get("Account").getAsString()));
        save();
        JsonObject data = new JsonObject();
        data.addProperty("AccessTokenKey", token);
        data.addProperty("UserId", user.get("UserId").getAsInt());
        data.addProperty("Email", user.get("Email").getAsString());
        data.addProperty("Account", user.get("Account").getAsString());
        return data;
    }

    JsonElement resetPassword(Req req) throws Refused {
        String account = req.get("Account").trim();
        JsonObject user = store.users.get(key(account));
        if (user == null) throw new Refused("Account does not exist");
        checkCode(account, "2", req.get("VerificationCode"));
        if (req.get("NewPassword").isEmpty()) throw new Refused("Password is empty");
        user.addProperty("Password", req.get("NewPassword"));
        user.addProperty("LastUpdateTime", now());
        save();
        return JsonNullHolder.NULL;
    }

    JsonElement changePassword(Req req) throws Refused {
        JsonObject user = userOf(req);
        if (!user.get("Password").getAsString().equals(req.get("OldPassword"))) throw new Refused("Password is incorrect");
        if (req.get("NewPassword").isEmpty()) throw new Refused("Password is empty");
        user.addProperty("Password", req.get("NewPassword"));
        user.addProperty("LastUpdateTime", now());
        save();
        return JsonNullHolder.NULL;
    }

    /** Removes the account, its sessions and everything it stored. */
    JsonElement closeAccount(Req req) throws Refused {
        JsonObject user = userOf(req);
        String account = user.get("Account").getAsString();
        checkCode(account, "100", req.get("VerificationCode"));
        store.users.remove(key(account));
        store.tokens.values().removeIf(a -> a.equals(key(account)));
        store.records.remove(user.get("UserId").getAsString());
        save();
        return JsonNullHolder.NULL;
    }

    JsonElement profile(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.addProperty("UtcNow", now());
        data.addProperty("ValidEmail", !user.get("Email").getAsString().isEmpty());
        data.addProperty("DelState", false);
        data.addProperty("LinkId", user.get("UserId").getAsString());
        for (String k : PROFILE_KEYS) {
            if (!data.has(k)) data.addProperty(k, "");
        }
        return data;
    }

    /** Every key of the profile the app reads; those the account has no value for are sent empty. */
    static final String[] PROFILE_KEYS = {"Photo100x100", "Photo200x200", "Photo500x400", "PhotoExtension",
            "StartWeight", "TimeZoneId", "TimeZoneName", "TimeDifference", "CountryId", "CountryName", "ShortName",
            "City", "PostalCode", "AboutMe", "TimeSystem", "TemperatureUnit", "StrideLength", "RunningStrideLength",
            "FullName", "NickName", "ProfileItemVisitLevelSeries", "UserGroupId", "UserStatus", "SignupIP",
            "LastLoginDateTime", "LastLoginIP", "BPUnitSystem", "Source", "RecordCount", "UnreadMessageNum",
            "SysMessageModellist", "UpdateWeight", "DueDate", "GenstationDate", "RegType"};

    static final String[] PROFILE_FIELDS = {"Gender", "Birthday", "Height", "Weight", "LengthShowUnitSystem",
            "WeightShowUnitSystem", "FirstName", "FamilyName", "NickName", "City", "CountryName", "TimeZoneName",
            "TemperatureUnit", "BPUnitSystem", "Phone"};

    JsonElement updateProfile(Req req) throws Refused {
        JsonObject user = userOf(req);
        for (String field : PROFILE_FIELDS) {
            if (req.params.containsKey(field)) user.add(field, value(req.get(field)));
        }
        String full = (req.get("FirstName") + " " + req.get("FamilyName")).trim();
        if (!full.isEmpty()) user.addProperty("FullName", full);
        user.addProperty("LastUpdateTime", now());
        save();
        return profile(user);
    }

    JsonElement uploadAvatar(Req req) throws Refused {
        JsonObject user = userOf(req);
        byte[] image = req.files.get("Avatar");
        if (image == null || image.length == 0) throw new Refused("No picture");
        String name = "avatar-" + user.get("UserId").getAsString() + "-" + System.currentTimeMillis() + ".jpg";
        store.files.put(name, Base64.getEncoder().encodeToString(image));
        String url = req.baseUrl + "Avatar/" + name;
        JsonObject data = new JsonObject();
        for (String k : new String[]{"Photo", "Photo100x100", "Photo200x200", "Photo500x400"}) {
            user.addProperty(k, url);
            data.addProperty(k, url);
        }
        user.addProperty("PhotoExtension", "jpg");
        save();
        return data;
    }

    JsonElement appVersion() {
        JsonObject data = new JsonObject();
        data.addProperty("App_Version", appVersion);
        return data;
    }

    // ------------------------------------------------------------------ records

    /** A number-looking value as a JSON number, anything else as a string. */
    static JsonElement value(String v) {
        if (v != null && NUMBER.matcher(v).matches()) {
            return v.contains(".") ? new JsonPrimitive(Double.parseDouble(v)) : new JsonPrimitive(Long.parseLong(v));
        }
        return new JsonPrimitive(v == null ? "" : v);
    }

    static JsonObject fields(Req req) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!e.getKey().equals("accessTokenKey")) o.add(e.getKey(), value(e.getValue()));
        }
        return o;
    }

    static JsonObject logRecord(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("Log", req.get("Log"));
        return o;
    }

    List<JsonObject> records(JsonObject user, String kind) {
        return store.records.computeIfAbsent(user.get("UserId").getAsString(), k -> new LinkedHashMap<>())
                .computeIfAbsent(kind, k -> new ArrayList<>());
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * Stores one record for the user: a server Id, the user's id when the record names none, and
     * the time it arrived. A record with the same value under idKey replaces the earlier one.
     */
    JsonObject store(JsonObject user, String kind, JsonObject record, String idKey) {
        List<JsonObject> list = records(user, kind);
        JsonObject earlier = null;
        if (idKey != null && !str(record, idKey).isEmpty()) {
            for (JsonObject r : list) {
                if (str(r, idKey).equals(str(record, idKey))) earlier = r;
            }
        }
        record.addProperty("Id", earlier != null ? earlier.get("Id").getAsInt() : store.nextRecordId++);
        if (str(record, "UserId").isEmpty()) record.add("UserId", user.get("UserId"));
        if (idKey != null && str(record, idKey).isEmpty()) record.addProperty(idKey, record.get("Id").getAsString());
        String time = now();
        record.addProperty("ServerTime", time);
        if (!record.has("LastUpdateTime") || kind.equals("OxygenLevel")) record.addProperty("LastUpdateTime", time);
        if (!record.has("CreateTime")) record.addProperty("CreateTime", earlier != null ? str(earlier, "CreateTime") : time);
        if (earlier != null) list.set(list.indexOf(earlier), record);
        else list.add(record);
        return record;
    }

    JsonElement addRecord(JsonObject user, String kind, JsonObject record, String idKey) {
        JsonObject stored = store(user, kind, record, idKey);
        save();
        JsonObject data = new JsonObject();
        data.add("Id", stored.get("Id"));
        data.addProperty("SyncTime", str(stored, "ServerTime"));
        return data;
    }

    /**
     * A six-minute-walk sample (minute DataSerialNum of exam ExamUuid). The first, sent without an
     * exam id, opens an exam: its id comes back as Data. Later samples of the exam get Data null.
     */
    JsonElement walkSample(JsonObject user, JsonObject record) {
        boolean opens = str(record, "ExamUuid").isEmpty();
        if (opens) record.addProperty("ExamUuid", UUID.randomUUID().toString());
        store(user, "Spo2Sample", record, null);
        save();
        return opens ? new JsonPrimitive(str(record, "ExamUuid")) : JsonNullHolder.NULL;
    }

    JsonElement addRecord(JsonObject user, String kind, JsonObject record) {
        return addRecord(user, kind, record, null);
    }

    /** Records that arrived at or after since ("" for all), oldest first. */
    List<JsonObject> since(JsonObject user, String kind, String since) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject r : records(user, kind)) {
            if (since == null || since.trim().isEmpty() || str(r, "ServerTime").compareTo(since.trim()) >= 0) {
                result.add(r);
            }
        }
        return result;
    }

    JsonElement list(JsonObject user, String kind, String since) {
        JsonArray array = new JsonArray();
        for (JsonObject r : since(user, kind, since)) array.add(r);
        return array;
    }

    JsonObject detailRecord(JsonObject user, String kind, String key, String value) throws Refused {
        for (JsonObject r : records(user, kind)) {
            if (str(r, key).equals(value)) return r;
        }
        throw new Refused("Record does not exist");
    }

    JsonElement detail(JsonObject user, String kind, String key, String value) throws Refused {
        return detailRecord(user, kind, key, value);
    }

    /** The record with the doctor's diagnosis fields, empty until a doctor writes one. */
    JsonElement diagnosis(JsonObject record) {
        JsonObject data = record.deepCopy();
        if (!data.has("DoctorDiagnosis")) data.addProperty("DoctorDiagnosis", "");
        if (!data.has("DiagnosisDoctorName")) data.addProperty("DiagnosisDoctorName", "");
        return data;
    }

    /**
     * Paged list: StartIndex counts from 1. Data carries the page under Models and its length
     * under sizeKey.
     */
    JsonElement page(JsonObject user, String kind, Req req, String sinceKey, String startKey, String sizeKey, String replySizeKey) {
        List<JsonObject> all = since(user, kind, req.get(sinceKey));
        int start = Math.max(1, req.getInt(startKey, 1));
        int size = Math.max(0, req.getInt(sizeKey, 20));
        JsonArray models = new JsonArray();
        for (int i = start - 1; i < all.size() && models.size() < size; i++) models.add(all.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("SyncTime", now());
        data.addProperty("Total", all.size());
        data.addProperty("Start", start);
        data.addProperty(replySizeKey, models.size());
        data.add("Models", models);
        return data;
    }

    /** {"Ox":{"AddedModels":[...]}} and the like: every kind present is stored. */
    JsonElement syncData(Req req) throws Refused {
        JsonObject user = userOf(req);
        JsonObject payload;
        try {
            payload = JsonParser.parseString(req.get("Data")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused("Data is not a JSON object");
        }
        JsonObject data = new JsonObject();
        for (String kind : SYNC_KINDS) {
            if (!payload.has(kind) || !payload.get(kind).isJsonObject()) continue;
            JsonElement added = payload.getAsJsonObject(kind).get("AddedModels");
            int count = 0;
            if (added != null && added.isJsonArray()) {
                for (JsonElement e : added.getAsJsonArray()) {
                    JsonObject record = e.getAsJsonObject();
                    if (!record.has("LogDateTime")) record.add("LogDateTime", record.has("MeasureDateTime") ? record.get("MeasureDateTime") : new JsonPrimitive(now()));
                    store(user, kind, record, "LinkId");
                    count++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("AddedCount", count);
            data.add(kind, result);
        }
        data.addProperty("SyncTime", now());
        save();
        return data;
    }

    JsonElement updatedData(Req req) throws Refused {
        JsonObject user = userOf(req);
        String kind = req.get("Kind");
        JsonObject wrapper = new JsonObject();
        JsonArray models = new JsonArray();
        for (JsonObject r : since(user, kind, req.get("StartTime"))) models.add(r);
        wrapper.add("UpdatedModels", models);
        JsonObject data = new JsonObject();
        data.add(kind, wrapper);
        return data;
    }

    /** A link id of a stored record gives that record with its diagnosis; else it is a date. */
    JsonElement ecgExam(Req req) throws Refused {
        JsonObject user = userOf(req);
        String linkId = req.get("LinkId");
        for (String kind : new String[]{"EcgExam", "Ecg"}) {
            for (JsonObject r : records(user, kind)) {
                if (!linkId.isEmpty() && str(r, "LinkId").equals(linkId)) return diagnosis(r);
            }
        }
        JsonArray array = new JsonArray();
        for (JsonObject r : since(user, "EcgExam", linkId)) {
            JsonObject copy = r.deepCopy();
            // the download names the blood pressure measured with the ECG ExamSystolic/ExamDiastolic
            if (!copy.has("ExamSystolic")) copy.add("ExamSystolic", copy.has("InputSystolic") ? copy.get("InputSystolic") : new JsonPrimitive(0));
            if (!copy.has("ExamDiastolic")) copy.add("ExamDiastolic", copy.has("InputDiastolic") ? copy.get("InputDiastolic") : new JsonPrimitive(0));
            array.add(copy);
        }
        return array;
    }

    JsonElement contrastBp(Req req) throws Refused {
        JsonObject user = userOf(req);
        for (JsonObject r : records(user, "EcgExam")) {
            if (str(r, "LinkId").equals(req.get("LinkId"))) {
                r.add("InputSystolic", value(req.get("InputSystolic")));
                r.add("InputDiastolic", value(req.get("InputDiastolic")));
                r.addProperty("LastUpdateTime", now());
                save();
                return JsonNullHolder.NULL;
            }
        }
        return addRecord(user, "ContrastBp", fields(req), "LinkId");
    }

    JsonElement sleepList(Req req) throws Refused {
        JsonObject user = userOf(req);
        String type = req.get("Type");
        JsonArray array = new JsonArray();
        for (JsonObject r : since(user, "Sleep", req.get("StartTime"))) {
            // Type 0 is a W314B4 night, any other a W628 night
            if (type.isEmpty() || "0".equals(type) == "0".equals(str(r, "Type"))) {
                array.add(r);
            }
        }
        return array;
    }

    /** A JSON array of records with lower-case keys, kept under capitalised keys by Uuid. */
    JsonElement addArray(Req req, String kind) throws Refused {
        JsonObject user = userOf(req);
        JsonArray array;
        try {
            array = JsonParser.parseString(req.get("Data")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refused("Data is not a JSON array");
        }
        for (JsonElement e : array) {
            JsonObject record = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                String k = f.getKey();
                record.add(Character.toUpperCase(k.charAt(0)) + k.substring(1), f.getValue());
            }
            for (String k : new String[]{"EndTime", "TakeStopTime"}) {
                if (kind.equals("PillPlan") && !record.has(k)) record.addProperty(k, "");
            }
            store(user, kind, record, "Uuid");
        }
        save();
        JsonObject data = new JsonObject();
        data.addProperty("Count", array.size());
        return data;
    }

    /** Marks the listed records (by Uuid or Id, comma separated), or all of them, deleted. */
    JsonElement deleteOxygenLevels(Req req) throws Refused {
        JsonObject user = userOf(req);
        boolean all = "1".equals(req.get("isDeleteAll").trim());
        List<String> ids = new ArrayList<>();
        for (String id : req.get("deletedIds").split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        int count = 0;
        for (JsonObject r : records(user, "OxygenLevel")) {
            if (all || ids.contains(str(r, "Uuid")) || ids.contains(str(r, "Id"))) {
                r.addProperty("DelState", 1);
                r.addProperty("LastUpdateTime", now());
                r.addProperty("ServerTime", now());
                count++;
            }
        }
        save();
        JsonObject data = new JsonObject();
        data.addProperty("DeletedCount", count);
        return data;
    }

    // ------------------------------------------------------------------ reports

    /** The kinds a report type speaks of, by the words in its name. */
    static String[] kindsOf(String type) {
        String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (t.contains("pill")) return new String[]{"PillPlan", "PillTake"};
        if (t.contains("sleep")) return new String[]{"Sleep"};
        if (t.contains("ecg")) return new String[]{"EcgExam", "Ecg"};
        if (t.contains("tem")) return new String[]{"Temperature"};
        if (t.contains("fat") || t.contains("scale") || t.contains("weight")) return new String[]{"BodyFat"};
        if (t.contains("bp") || t.contains("pressure") || t.contains("blood")) return new String[]{"Bp"};
        if (t.contains("ox") || t.contains("spo")) return new String[]{"OxygenLevel", "Ox"};
        return new String[]{"Bp", "Ox", "OxygenLevel", "Ecg", "EcgExam", "Temperature", "BodyFat", "Sleep"};
    }

    static final String[] ID_KEYS = {"LinkId", "Uuid", "SleepId", "Id"};

    /**
     * Builds a PDF of the stored records the report is about: the one whose id is linkId when
     * there is one, else those of its kinds measured on date (every one when no date is given).
     * Data is the PDF's address.
     */
    JsonElement report(Req req, String onlyKind, String type, String linkId, String date, String lang) throws Refused {
        JsonObject user = userOf(req);
        String[] kinds = onlyKind != null ? new String[]{onlyKind} : kindsOf(type);
        List<String> lines = new ArrayList<>();
        lines.add("Report: " + (type == null || type.isEmpty() ? "all measurements" : type));
        String name = (str(user, "FirstName") + " " + str(user, "FamilyName")).trim();
        if (name.isEmpty()) name = req.get("userName");
        lines.add("User: " + name + " (id " + str(user, "UserId") + ", " + str(user, "Account") + ")");
        if (!req.get("gender").isEmpty()) lines.add("Gender: " + ("1".equals(req.get("gender")) ? "male" : "female"));
        lines.add("Created: " + now() + (lang == null || lang.isEmpty() ? "" : "   language: " + lang));
        // an ECG report draws its strips at the gain the app asks for
        if (java.util.Arrays.asList(kinds).contains("Ecg") && !req.get("ecgGain").isEmpty()) lines.add("ECG gain: " + req.get("ecgGain") + " mm/mV");
        lines.add("");
        if (kinds[0].equals("PillPlan")) return pdf(req, pillBox(user, linkId, req.get("dateType"), lines));
        List<JsonObject> chosen = new ArrayList<>();
        List<String> chosenKinds = new ArrayList<>();
        if (linkId != null && !linkId.isEmpty()) {
            for (String kind : kinds) {
                for (JsonObject r : records(user, kind)) {
                    for (String k : ID_KEYS) {
                        if (str(r, k).equals(linkId)) {
                            chosen.add(r);
                            chosenKinds.add(kind);
                            break;
                        }
                    }
                }
            }
        }
        if (chosen.isEmpty()) {
            String day = date == null ? "" : date.trim();
            if (day.length() > 10) day = day.substring(0, 10);
            for (String kind : kinds) {
                for (JsonObject r : records(user, kind)) {
                    if (str(r, "DelState").equals("1")) continue;
                    if (!day.isEmpty() && !measuredOn(r, day)) continue;
                    chosen.add(r);
                    chosenKinds.add(kind);
                }
            }
        }
        if (chosen.isEmpty()) lines.add("No measurements stored for this report.");
        for (int i = 0; i < chosen.size(); i++) {
            lines.add(chosenKinds.get(i) + " record " + (i + 1) + " of " + chosen.size());
            for (Map.Entry<String, JsonElement> f : chosen.get(i).entrySet()) {
                String v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString();
                if (v.length() > 80) {
                    int samples = v.split(",").length;
                    v = samples > 1 ? samples + " values, first: " + v.substring(0, 60) + "..." : v.substring(0, 77) + "...";
                }
                lines.add("    " + f.getKey() + ": " + v);
            }
            lines.add("");
        }
        return pdf(req, lines);
    }

    /** Stores the lines as a PDF; Data is its address. */
    JsonElement pdf(Req req, List<String> lines) {
        String fileName = "report-" + UUID.randomUUID().toString().replace("-", "") + ".pdf";
        store.files.put(fileName, Base64.getEncoder().encodeToString(Pdf.write(lines)));
        save();
        return new JsonPrimitive(req.baseUrl + "Report/" + fileName);
    }

    /**
     * A pill box report: the plan of the pill whose id is pillId (Pill/AddPlans) and its doses taken
     * and missed (Pill/AddTakeRecords) today, or this week (Sunday on), month or year (dateType 2, 3, 4).
     */
    List<String> pillBox(JsonObject user, String pillId, String dateType, List<String> lines) {
        java.time.LocalDate today = java.time.LocalDate.now(), from = today, to = today.plusDays(1);
        if ("2".equals(dateType)) { from = today.minusDays(today.getDayOfWeek().getValue() % 7); to = from.plusWeeks(1); }
        if ("3".equals(dateType)) { from = today.withDayOfMonth(1); to = from.plusMonths(1); }
        if ("4".equals(dateType)) { from = today.withDayOfYear(1); to = from.plusYears(1); }
        String start = from.toString(), end = to.toString();
        for (JsonObject plan : records(user, "PillPlan")) {
            if (!str(plan, "Uuid").equals(pillId)) continue;
            lines.add("Pill: " + str(plan, "PillName") + ", " + str(plan, "NumberPerTime") + " a time, " + str(plan, "CountOfDay")
                    + " times a day, box " + str(plan, "BoxNumber") + ", from " + str(plan, "StartTime"));
            lines.add("Doses from " + start + " to before " + end + ":");
            for (JsonObject take : records(user, "PillTake")) {
                String at = str(take, "TakeTime");
                if (!str(take, "PlanId").equals(pillId) || at.compareTo(start) < 0 || at.compareTo(end) >= 0) continue;
                lines.add("    " + at + "  dose " + str(take, "TakeIndex") + ": " + ("1".equals(str(take, "State")) ? "taken" : "missed"));
            }
        }
        if (lines.get(lines.size() - 1).isEmpty()) lines.add("No measurements stored for this report.");
        return lines;
    }

    static boolean measuredOn(JsonObject r, String day) {
        for (String k : new String[]{"MeasureDateTime", "LogDate", "LogDateTime", "MeasureStartDateTime", "StartTime", "ServerTime"}) {
            String v = str(r, k);
            if (!v.isEmpty()) return v.startsWith(day);
        }
        return false;
    }

    /** A plain PDF: Helvetica text lines, 50 to a page, written by hand. */
    static class Pdf {
        static final int LINES_PER_PAGE = 50;

        static byte[] write(List<String> lines) {
            List<List<String>> pages = new ArrayList<>();
            for (int i = 0; i < lines.size(); i += LINES_PER_PAGE) {
                pages.add(lines.subList(i, Math.min(lines.size(), i + LINES_PER_PAGE)));
            }
            if (pages.isEmpty()) pages.add(new ArrayList<>());
            int n = pages.size();
            // objects: 1 catalog, 2 pages, 3 font, then per page: page object and its content
            List<String> objects = new ArrayList<>();
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            StringBuilder kids = new StringBuilder();
            for (int p = 0; p < n; p++) kids.append(4 + 2 * p).append(" 0 R ");
            objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + n + " >>");
            objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
            for (int p = 0; p < n; p++) {
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                        + (5 + 2 * p) + " 0 R >>");
                StringBuilder text = new StringBuilder("BT\n/F1 10 Tf\n14 TL\n40 800 Td\n");
                for (String line : pages.get(p)) text.append('(').append(escape(line)).append(") Tj T*\n");
                text.append("ET\n");
                String stream = text.toString();
                objects.add("<< /Length " + stream.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream + "endstream");
            }
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            int[] offsets = new int[objects.size()];
            for (int i = 0; i < objects.size(); i++) {
                offsets[i] = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
                pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
            }
            int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
            for (int offset : offsets) pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
            pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }

        /** Escapes the string delimiters; characters outside Latin-1 become '?'. */
        static String escape(String s) {
            StringBuilder b = new StringBuilder();
            for (char c : s.toCharArray()) {
                if (c == '(' || c == ')' || c == '\\') b.append('\\').append(c);
                else if (c < 32 || c > 255) b.append('?');
                else b.append(c);
            }
            return b.toString();
        }
    }
}
