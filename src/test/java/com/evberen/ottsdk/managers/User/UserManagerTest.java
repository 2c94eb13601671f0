/*
 * Exercises UserManager through the SDK alone, against the backend that BackendTest provides (its
 * `backend` field and `user()`): sign-up with an OTP, sign-in with passwords and OTPs, password
 * reset, the profile form and the limit on open streams. Each SDK call goes through AppTests.call,
 * which hands the method an Answer callback and returns that Answer holding either data or error.
 * Failures are checked by their numeric error codes. setUp initialises OttSDK before each test, so
 * `sdk` and `users` are read only after init has been called.
 */
package com.evberen.ottsdk.managers.User;

import static com.evberen.ott.AppTests.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.ott.AppTests.Answer;
import com.evberen.ott.BackendTest;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.model.user.UserProfileForm;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.UserApi;

@Config(application = Application.class) // the SDK alone, without the app
public class UserManagerTest extends BackendTest {

    /**
     * The number every test signs up with; login also accepts it with a leading "+", and the
     * stored user keeps it without one.
     */
    private static final String MOBILE = "919876543210";
    private OttSDK sdk;
    private UserManager users;

    @Before
    public void setUp() throws Exception {
        call((Answer<String> a) -> OttSDK.init(RuntimeEnvironment.getApplication(), Device.ANDROIDTV, TenantBuildType.EDUCATIONAL_LIVE, a));
        sdk = OttSDK.getInstance();
        users = sdk.getUserManager();
    }

    /**
     * Asks the SDK to send an OTP for this target and purpose, checks that no error came back,
     * then reads the code the backend last issued for that target.
     */
    private int otpFor(String target, String type) throws InterruptedException {
        Answer<OTP> otp = call((Answer<OTP> a) -> users.generateOTP(target, type, a));
        assertNull(otp.error);
        return UserApi.lastOtp(backend, target);
    }

    /**
     * Registers MOBILE with the sixth argument true and then logs out, so each caller starts
     * signed out and signs in itself; neither result is checked.
     */
    private void signUp(String password) throws InterruptedException {
        call((Answer<User> a) -> users.registerUserV2("", MOBILE, password, "", null, true, a));
        call((Answer<String> a) -> users.logout(a));
    }

    @Test
    public void signUpWithOtpThenSignInWithRightAndWrongPassword() throws Exception {
        // With the sixth argument false, registration fails with -40 and returns the phone number
        // and a reference id, which registerUserWithOtp needs.
        Answer<User> signUp = call((Answer<User> a) -> users.registerUserV2("", MOBILE, "secret1", "", null, false, a));
        assertEquals(-40, (int) signUp.error.getCode());
        assertEquals(MOBILE, signUp.error.getDetails().getPhoneNumber());
        int referenceId = Integer.parseInt(signUp.error.getDetails().getReferenceId());

        int otp = otpFor(MOBILE, "signup");
        // A wrong code must give -43; otp + 1, with 9999 wrapping to 1000, keeps it in the range
        // 1000 to 9999 (4321 becomes 4322).
        assertEquals(-43, (int) call((Answer<User> a) -> users.registerUserWithOtp(referenceId, otp == 9999 ? 1000 : otp + 1, a)).error.getCode());
        User user = call((Answer<User> a) -> users.registerUserWithOtp(referenceId, otp, a)).data;
        assertEquals(1, (int) user.getStatus());
        assertTrue(user.getIsPhoneNumberVerified());
        // The grade stays null until the profile form is saved.
        assertNull(user.getAttributes().getGrade());
        assertEquals(MOBILE, sdk.getPreferenceManager().getLoggedUser().getPhoneNumber());

        call((Answer<String> a) -> users.logout(a));
        assertNull(sdk.getPreferenceManager().getLoggedUser());
        // A wrong password gives -3 and leaves no user stored.
        assertEquals(-3, (int) call((Answer<User> a) -> users.login(MOBILE, "wrong", a)).error.getCode());
        assertNull(sdk.getPreferenceManager().getLoggedUser());
        assertEquals(1, (int) call((Answer<User> a) -> users.login("+" + MOBILE, "secret1", a)).data.getStatus());
        assertEquals(MOBILE, sdk.getPreferenceManager().getLoggedUser().getPhoneNumber());
    }

    @Test
    public void repeatedWrongPasswordsAskForOtpSignIn() throws Exception {
        signUp("secret1");
        // After MAX_PASSWORD_FAILURES wrong tries, each giving -3, even the right password is
        // refused with -605 until the user signs in with an OTP.
        for (int i = 0; i < UserApi.MAX_PASSWORD_FAILURES; i++) {
            assertEquals(-3, (int) call((Answer<User> a) -> users.login(MOBILE, "wrong", a)).error.getCode());
        }
        assertEquals(-605, (int) call((Answer<User> a) -> users.login(MOBILE, "secret1", a)).error.getCode());

        int otp = otpFor(MOBILE, "login");
        User user = call((Answer<User> a) -> users.loginWithOTP(MOBILE, otp, a)).data;
        assertEquals(1, (int) user.getStatus());
        // An OTP works once; reusing it gives -42, while password sign-in works again.
        assertEquals(-42, (int) call((Answer<User> a) -> users.loginWithOTP(MOBILE, otp, a)).error.getCode());
        assertEquals(1, (int) call((Answer<User> a) -> users.login(MOBILE, "secret1", a)).data.getStatus());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        signUp("secret1");
        // An unregistered number gets -2 when asking for an OTP.
        assertEquals(-2, (int) call((Answer<OTP> a) -> users.generateOTP("910000000000", "update_password", a)).error.getCode());
        int otp = otpFor(MOBILE, "update_password");
        // verifyOTP with false leaves the code usable, so the same code still sets the new
        // password.
        assertNull(call((Answer<String> a) -> users.verifyOTP(MOBILE, otp, false, a)).error);
        assertNull(call((Answer<String> a) -> users.updatePassword(MOBILE, otp, "secret2", a)).error);

        assertEquals(-3, (int) call((Answer<User> a) -> users.login(MOBILE, "secret1", a)).error.getCode());
        assertEquals(1, (int) call((Answer<User> a) -> users.login(MOBILE, "secret2", a)).data.getStatus());
    }

    @Test
    public void profileFormStepsAndSavedFields() throws Exception {
        signUp("secret1");
        call((Answer<User> a) -> users.login(MOBILE, "secret1", a));
        List<UserProfileForm> form = call((Answer<List<UserProfileForm>> a) -> users.getUserProfileForm("user_details", null, a)).data;
        assertEquals("grade", form.get(0).getCode());
        // The grade is the third comma-separated value of the grade field; the assert below shows
        // it is "11", and the next form is fetched for it.
        String grade = form.get(0).getInfo().getValue().split(",")[2];
        List<UserProfileForm> exams = call((Answer<List<UserProfileForm>> a) -> users.getUserProfileForm(form.get(0).getNextForm(), grade, a)).data;
        assertEquals("JEE,NEET,Olympiad", exams.get(0).getInfo().getValue());

        JSONObject fields = new JSONObject();
        fields.put("grade", grade + " Grade");
        fields.put("targeted_exam", "JEE");
        assertNull(call((Answer<String> a) -> users.updateUserPreference(fields, a)).error);
        // Saving updates the stored user, with the grade in the form sent ("11 Grade").
        assertEquals("11 Grade", sdk.getPreferenceManager().getLoggedUser().getAttributes().getGrade());
    }

    @Test
    public void streamsPastTheLimitStopUntilAScreenCloses() throws Exception {
        signUp("secret1");
        call((Answer<User> a) -> users.login(MOBILE, "secret1", a));
        JsonObject user = user();
        String first = UserApi.openStream(backend, user, "Living room");
        UserApi.openStream(backend, user, "Phone");
        String third = UserApi.openStream(backend, user, "Tablet");
        // Of three open streams, the first polls fine and the third is over the limit (-4000).
        assertNull(call((Answer<String> a) -> users.doStreamPoll(first, a)).error);
        assertEquals(-4000, (int) call((Answer<String> a) -> users.doStreamPoll(third, a)).error.getCode());

        // The sessions other than the third's, the first one opened listed first; closing it lets
        // the third poll, and the first then gets -4402.
        List<ActiveStreamSessions> others = call((Answer<List<ActiveStreamSessions>> a) -> users.getActiveStreamSessions(third, a)).data;
        assertEquals(2, others.size());
        assertEquals("Living room", others.get(0).getDeviceName());
        assertNull(call((Answer<String> a) -> users.removedStreamActiveSession(others.get(0).getStreamPollKey(), a)).error);
        assertNull(call((Answer<String> a) -> users.doStreamPoll(third, a)).error);
        assertEquals(-4402, (int) call((Answer<String> a) -> users.doStreamPoll(first, a)).error.getCode());
    }
}
