/*
 * Part of the backend stand-in (see BackendServer): the user endpoints. Accounts (passwords kept
 * as salted SHA-256), OTPs (random per request, shown only in the server log and to a test's own
 * call), sign-ups pending their OTP, profile form steps (data/profile_form.json), favourites and
 * the stream sessions that the concurrent-stream limit (data/accounts.json) counts.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class UserApi {

    /** Wrong passwords in a row after which the account signs in by OTP only (-605). */
    public static final int MAX_PASSWORD_FAILURES = 3;

    private static final Map<BackendServer, UserApi> APIS = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final BackendServer server;
    private final JsonObject limits = BackendServer.data("accounts.json").getAsJsonObject();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** normalised mobile or email -> the last OTP sent to it. */
    private final Map<String, Otp> otps = new ConcurrentHashMap<>();
    /** reference id -> sign-up waiting for its OTP or its payment. */
    private final Map<Integer, JsonObject> pendingSignups = new ConcurrentHashMap<>();
    /** user id -> wrong passwords in a row. */
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** Open streams in the order they started. */
    private final List<JsonObject> streams = new CopyOnWriteArrayList<>();

    private static class Otp {
        final int code;
        final int referenceId;
        final String target;
        final String type;

        Otp(int code, int referenceId, String target, String type) {
            this.code = code;
            this.referenceId = referenceId;
            this.target = target;
            this.type = type;
        }
    }

    private UserApi(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        UserApi api = new UserApi(server);
        synchronized (APIS) {
            APIS.put(server, api);
        }
        server.route("user/login", api::login);
        server.route("user/login/otp", api::loginWithOtp);
        server.route("user/logout", call -> {
            server.sessions.put(call.sessionId, "");
            return "You are signed out";
        });
        server.route("user/otp/generate", api::generateOtp);
        server.route("user/otp/resend", api::resendOtp);
        server.route("user/otp/verify", call -> {
            api.checkOtp(call.required("target"), call.required("otp"), null, Boolean.parseBoolean(call.param("expire")));
            return "OTP verified";
        });
        server.route("user/verify/mobile", api::verifyMobile);
        server.route("user/verify/email", call -> {
            JsonObject user = call.requireUser();
            api.checkOtp(call.required("email"), call.required("otp"), "verify_email", true);
            user.addProperty("isEmailVerified", true);
            return "Your email is verified";
        });
        server.route("user/signup", api::signup);
        server.route("user/signup/otp", api::signupWithOtp);
        server.route("user/password/update", api::updatePassword);
        server.route("user/info", call -> api.answer(call.requireUser(), 1, ""));
        server.route("user/profile/form", UserApi::profileForm);
        server.route("user/preference", api::updatePreference);
        server.route("user/signup/payment", api::signupWithPayment);
        server.route("user/signup/payment/complete", api::signupWithPaymentComplete);
        server.route("user/favourite/add", call -> favourite(call, true));
        server.route("user/favourite/remove", call -> favourite(call, false));
        server.route("user/stream/poll", api::pollStream);
        server.route("user/stream/sessions", api::activeStreams);
        server.route("user/stream/end", call -> {
            JsonObject stream = api.stream(call.requireUser(), call.param("pollKey"));
            if (stream == null) {
                throw new BackendServer.ApiError(-4402, "This screen is already closed");
            }
            api.streams.remove(stream);
            return "The screen is closed";
        });
    }

    // ---- test hooks and the stream endpoint's hook (plain Java, not reachable over HTTP) ----

    /** The last OTP sent to a mobile number or email on this server (a test's own call). */
    public static Integer lastOtp(BackendServer server, String target) {
        Otp otp = api(server).otps.get(normalise(target));
        return otp == null ? null : otp.code;
    }

    /**
     * Opens a stream session for the user on this screen and returns its poll key; polls with it
     * fail with -4000 while the user has more streams open than the limit allows.
     */
    public static String openStream(BackendServer server, JsonObject user, String deviceName) {
        JsonObject stream = new JsonObject();
        stream.addProperty("streamPollKey", UUID.randomUUID().toString());
        stream.addProperty("deviceName", deviceName);
        stream.addProperty("deviceIconUrl", "");
        stream.addProperty("userId", user.get("userId").getAsString());
        api(server).streams.add(stream);
        return stream.get("streamPollKey").getAsString();
    }

    private static UserApi api(BackendServer server) {
        synchronized (APIS) {
            return APIS.get(server);
        }
    }

    // ---- accounts ----

    private Object login(BackendServer.Call call) throws BackendServer.ApiError {
        JsonObject user = find(call.required("login"));
        String password = call.required("password");
        if (user == null) {
            throw new BackendServer.ApiError(-2, "No account for this mobile number or email");
        }
        String userId = user.get("userId").getAsString();
        int failed = failures.getOrDefault(userId, 0);
        if (failed >= MAX_PASSWORD_FAILURES) {
            throw new BackendServer.ApiError(-605, "Please sign in with the OTP sent to your mobile");
        }
        if (!hash(password, user.get("salt").getAsString()).equals(user.get("password").getAsString())) {
            failures.put(userId, failed + 1);
            throw new BackendServer.ApiError(-3, "The password is not right");
        }
        failures.remove(userId);
        return signIn(call, user);
    }

    private Object loginWithOtp(BackendServer.Call call) throws BackendServer.ApiError {
        String mobile = call.required("mobile");
        JsonObject user = find(mobile);
        if (user == null) {
            throw new BackendServer.ApiError(-2, "No account for this mobile number");
        }
        checkOtp(mobile, call.required("otp"), "login", true);
        failures.remove(user.get("userId").getAsString());
        user.addProperty("isPhoneNumberVerified", true);
        return signIn(call, user);
    }

    /**
     * Binds the session to the user, unless the user is signed in on as many other sessions as
     * the limit allows: then status 2 (de-link a device) and the session stays signed out.
     */
    private JsonObject signIn(BackendServer.Call call, JsonObject user) {
        String userId = user.get("userId").getAsString();
        long others = server.sessions.entrySet().stream()
                .filter(e -> e.getValue().equals(userId) && !e.getKey().equals(call.sessionId)).count();
        if (others >= limits.get("maxSignedInDevices").getAsInt()) {
            return answer(user, 2, "You are signed in on the most devices your account allows. Sign out of one to go on.");
        }
        server.sessions.put(call.sessionId, userId);
        return answer(user, 1, "Signed in");
    }

    private Object signup(BackendServer.Call call) throws BackendServer.ApiError {
        String email = call.param("email") == null ? "" : call.param("email");
        String mobile = call.param("mobile") == null ? "" : normalise(call.param("mobile"));
        if (email.isEmpty() && mobile.isEmpty()) {
            throw new BackendServer.ApiError(-1, "Enter a mobile number or an email");
        }
        JsonObject signup = newAccount(email, mobile, call.required("password"));
        if (call.param("name") != null) {
            signup.addProperty("name", call.param("name"));
        }
        if (call.body != null && call.body.get("attributes") instanceof JsonObject) {
            call.body.getAsJsonObject("attributes").entrySet().forEach(e -> signup.getAsJsonObject("attributes").add(e.getKey(), e.getValue()));
        }
        if (Boolean.parseBoolean(call.param("skipOtp"))) {
            return signIn(call, create(signup));
        }
        int referenceId = ids.incrementAndGet();
        pendingSignups.put(referenceId, signup);
        BackendServer.ApiError error = new BackendServer.ApiError(-40, "Verify your mobile number with the OTP");
        error.details = new JsonObject();
        error.details.addProperty("referenceId", String.valueOf(referenceId));
        error.details.addProperty("phoneNumber", mobile);
        throw error;
    }

    private Object signupWithOtp(BackendServer.Call call) throws BackendServer.ApiError {
        JsonObject signup = pendingSignups.get(Integer.parseInt(call.required("referenceId")));
        if (signup == null) {
            throw new BackendServer.ApiError(-41, "This sign-up has expired, please sign up again");
        }
        String target = signup.get("phoneNumber").getAsString().isEmpty()
                ? signup.get("email").getAsString() : signup.get("phoneNumber").getAsString();
        checkOtp(target, call.required("otp"), "signup", true);
        pendingSignups.values().remove(signup);
        signup.addProperty(signup.get("phoneNumber").getAsString().isEmpty() ? "isEmailVerified" : "isPhoneNumberVerified", true);
        return signIn(call, create(signup));
    }

    private Object updatePassword(BackendServer.Call call) throws BackendServer.ApiError {
        String target = call.required("target");
        JsonObject user = find(target);
        if (user == null) {
            throw new BackendServer.ApiError(-2, "No account for this mobile number or email");
        }
        checkOtp(target, call.required("otp"), "update_password", true);
        setPassword(user, call.required("password"));
        failures.remove(user.get("userId").getAsString());
        return "Your password is changed";
    }

    private Object signupWithPayment(BackendServer.Call call) throws BackendServer.ApiError {
        String email = call.required("email");
        String password = call.required("password");
        JsonObject user = find(email);
        if (user != null) {
            if (hash(password, user.get("salt").getAsString()).equals(user.get("password").getAsString())) {
                return signIn(call, user);
            }
            throw new BackendServer.ApiError(-100, "An account with this email already exists");
        }
        int referenceId = ids.incrementAndGet();
        pendingSignups.put(referenceId, newAccount(email, "", password));
        BackendServer.ApiError error = new BackendServer.ApiError(-40, "Complete the payment to sign up");
        error.details = new JsonObject();
        error.details.addProperty("referenceId", String.valueOf(referenceId));
        throw error;
    }

    /** Creates the paid sign-up's account; it holds the requested package once the store's transaction is known paid. */
    private Object signupWithPaymentComplete(BackendServer.Call call) throws BackendServer.ApiError {
        JsonObject signup = pendingSignups.remove(Integer.parseInt(call.required("referenceId")));
        if (signup == null) {
            throw new BackendServer.ApiError(-41, "This sign-up has expired, please sign up again");
        }
        boolean paid = PaymentApi.isPaid(call.param("transactionId"));
        if (paid) {
            PaymentApi.activate(signup, PaymentApi.packageId(call), call.required("gateway"), false);
        }
        JsonObject response = new JsonObject();
        response.add("loginResponse", signIn(call, create(signup)));
        response.addProperty("message", "Your account is created");
        response.addProperty("freeTrailMessage", "");
        response.addProperty("subscriptionMessage", paid ? "Your subscription is active" : "Your subscription starts once the store confirms the payment");
        return response;
    }

    private JsonObject newAccount(String email, String mobile, String password) throws BackendServer.ApiError {
        if ((!email.isEmpty() && find(email) != null) || (!mobile.isEmpty() && find(mobile) != null)) {
            throw new BackendServer.ApiError(-4, "An account with this mobile number or email already exists");
        }
        JsonObject user = new JsonObject();
        user.addProperty("name", "");
        user.addProperty("email", email);
        user.addProperty("phoneNumber", mobile);
        user.addProperty("isEmailVerified", false);
        user.addProperty("isPhoneNumberVerified", false);
        JsonObject attributes = new JsonObject();
        attributes.add("grade", null);
        user.add("attributes", attributes);
        user.add("packages", new JsonArray());
        user.add("favourites", new JsonArray());
        setPassword(user, password);
        return user;
    }

    private JsonObject create(JsonObject user) {
        int userId = ids.incrementAndGet();
        user.addProperty("userId", userId);
        server.users.put(String.valueOf(userId), user);
        return user;
    }

    /** The user by mobile number or email, or null. */
    private JsonObject find(String mobileOrEmail) {
        String key = normalise(mobileOrEmail);
        for (JsonObject user : server.users.values()) {
            if (key.equalsIgnoreCase(user.get("email").getAsString()) || key.equals(user.get("phoneNumber").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** The user as the SDK reads it: everything but the password, with the answer's status. */
    private JsonObject answer(JsonObject user, int status, String message) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("salt");
        copy.addProperty("status", status);
        copy.addProperty("message", message);
        return copy;
    }

    private static void setPassword(JsonObject user, String password) throws BackendServer.ApiError {
        if (password == null || password.isEmpty()) {
            throw new BackendServer.ApiError(-1, "Enter a password");
        }
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        String saltText = Base64.getEncoder().encodeToString(salt);
        user.addProperty("salt", saltText);
        user.addProperty("password", hash(password, saltText));
    }

    private static String hash(String password, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A mobile number without "+", "-" and spaces; an email as it is. */
    private static String normalise(String mobileOrEmail) {
        return mobileOrEmail.contains("@") ? mobileOrEmail.trim() : mobileOrEmail.replaceAll("[+\\-\\s]", "");
    }

    // ---- OTP ----

    private Object generateOtp(BackendServer.Call call) throws BackendServer.ApiError {
        String target = normalise(call.required("target"));
        String type = call.required("type");
        switch (type) {
            case "login":
            case "signin":
            case "update_password":
                if (find(target) == null) {
                    throw new BackendServer.ApiError(-2, "No account for this mobile number or email");
                }
                break;
            case "newmobile":
                call.requireUser();
                if (find(target) != null) {
                    throw new BackendServer.ApiError(-4, "This mobile number belongs to another account");
                }
                break;
            case "verify_mobile":
            case "verify_email":
                JsonObject user = call.requireUser();
                if (!target.equals(user.get(type.equals("verify_mobile") ? "phoneNumber" : "email").getAsString())) {
                    throw new BackendServer.ApiError(-4, "This is not your account's mobile number or email");
                }
                break;
            default:
                break;
        }
        return send(new Otp(0, ids.incrementAndGet(), target, type));
    }

    private Object resendOtp(BackendServer.Call call) throws BackendServer.ApiError {
        int referenceId = Integer.parseInt(call.required("referenceId"));
        for (Otp otp : otps.values()) {
            if (otp.referenceId == referenceId) {
                return send(otp).get("message").getAsString();
            }
        }
        throw new BackendServer.ApiError(-42, "This OTP has expired, please ask for a new one");
    }

    /** Sends a new random code of six digits (the configured OTP length; the app reads it as a number) under the reference id. */
    private JsonObject send(Otp request) {
        Otp otp = new Otp(100000 + RANDOM.nextInt(900000), request.referenceId, request.target, request.type);
        otps.put(otp.target, otp);
        System.out.println("[backend] OTP for " + otp.target + " (" + otp.type + "): " + otp.code);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "An OTP is sent to " + otp.target);
        answer.addProperty("referenceId", otp.referenceId);
        return answer;
    }

    /** Checks the last OTP sent to the target (of the given type, when one is named). */
    private void checkOtp(String target, String code, String type, boolean expire) throws BackendServer.ApiError {
        Otp otp = otps.get(normalise(target));
        if (otp == null || (type != null && !otp.type.equals(type))) {
            throw new BackendServer.ApiError(-42, "No OTP was sent to " + target + ", please ask for one");
        }
        if (!String.valueOf(otp.code).equals(code.trim())) {
            throw new BackendServer.ApiError(-43, "The OTP is not right");
        }
        if (expire) {
            otps.remove(otp.target);
        }
    }

    private Object verifyMobile(BackendServer.Call call) throws BackendServer.ApiError {
        JsonObject user = call.requireUser();
        String mobile = normalise(call.required("mobile"));
        Otp otp = otps.get(mobile);
        boolean newMobile = otp != null && otp.type.equals("newmobile");
        checkOtp(mobile, call.required("otp"), newMobile ? "newmobile" : "verify_mobile", true);
        if (newMobile) {
            user.addProperty("phoneNumber", mobile);
        }
        user.addProperty("isPhoneNumberVerified", true);
        return "Your mobile number is verified";
    }

    // ---- profile and favourites ----

    /** A form step of data/profile_form.json: a list of fields, or lists by the chosen value. */
    private static Object profileForm(BackendServer.Call call) throws BackendServer.ApiError {
        JsonElement form = BackendServer.data("profile_form.json").getAsJsonObject().get(call.required("form"));
        if (form == null) {
            throw new BackendServer.ApiError(-44, "No such form");
        }
        if (form.isJsonObject()) {
            JsonElement fields = call.param("value") == null ? null : form.getAsJsonObject().get(call.param("value"));
            return fields == null ? new JsonArray() : fields;
        }
        return form;
    }

    /** Saves each field of the body into the user's attributes. */
    private Object updatePreference(BackendServer.Call call) throws BackendServer.ApiError {
        JsonObject user = call.requireUser();
        if (call.body == null || call.body.size() == 0) {
            throw new BackendServer.ApiError(-1, "Nothing to save");
        }
        JsonObject attributes = user.getAsJsonObject("attributes");
        for (Map.Entry<String, JsonElement> field : call.body.entrySet()) {
            attributes.add(field.getKey(), field.getValue());
        }
        return "Your details are saved";
    }

    private static Object favourite(BackendServer.Call call, boolean add) throws BackendServer.ApiError {
        JsonArray favourites = call.requireUser().getAsJsonArray("favourites");
        JsonPrimitive path = new JsonPrimitive(call.required("path"));
        if (add) {
            if (!favourites.contains(path)) {
                favourites.add(path);
            }
            return "Added to favourites";
        }
        favourites.remove(path);
        return "Removed from favourites";
    }

    // ---- streams ----

    private JsonObject stream(JsonObject user, String pollKey) {
        for (JsonObject stream : streams) {
            if (stream.get("streamPollKey").getAsString().equals(pollKey)
                    && stream.get("userId").getAsString().equals(user.get("userId").getAsString())) {
                return stream;
            }
        }
        return null;
    }

    private List<JsonObject> userStreams(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject stream : streams) {
            if (stream.get("userId").getAsString().equals(user.get("userId").getAsString())) {
                list.add(stream);
            }
        }
        return list;
    }

    /** A stream past the limit (the newest ones) or closed from another screen stops. */
    private Object pollStream(BackendServer.Call call) throws BackendServer.ApiError {
        JsonObject user = call.requireUser();
        JsonObject stream = stream(user, call.param("pollKey"));
        BackendServer.ApiError error;
        if (stream == null) {
            error = new BackendServer.ApiError(-4402, "This screen was closed");
            error.details = new JsonObject();
            error.details.addProperty("description", "Playback here was stopped from another screen.");
            throw error;
        }
        int limit = limits.get("maxConcurrentStreams").getAsInt();
        if (userStreams(user).indexOf(stream) >= limit) {
            error = new BackendServer.ApiError(-4000, "You are watching on too many screens");
            error.details = new JsonObject();
            error.details.addProperty("description", "Your account plays on " + limit + " screens at a time. Close a screen or upgrade your plan.");
            throw error;
        }
        return "ok";
    }

    private Object activeStreams(BackendServer.Call call) throws BackendServer.ApiError {
        JsonArray list = new JsonArray();
        for (JsonObject stream : userStreams(call.requireUser())) {
            if (!stream.get("streamPollKey").getAsString().equals(call.param("pollKey"))) {
                JsonObject copy = stream.deepCopy();
                copy.remove("userId");
                list.add(copy);
            }
        }
        return list;
    }
}
