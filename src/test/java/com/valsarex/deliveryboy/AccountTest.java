/*
 * Drives the account screens (choice, sign-up, log-in, forgotten password with an SMS code, and
 * change password) through Robolectric against the back end that AppTest starts, checking what the
 * screens show and what the back end and AppPreferences hold afterwards. Each test builds its own
 * activity, types into fields, clicks, and then polls with waitFor, waitForToast or waitForStart,
 * because server replies reach the screens only while the main looper is idled. Back-end state is
 * read through serverDetails and serverLogIn, which use the app's own Retrofit service. SMS codes
 * are read from log lines tagged PhoneAuthProvider.
 */
package com.valsarex.deliveryboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.valsarex.deliveryboy.messaiactivity.Messai_ChangePassword;
import com.valsarex.deliveryboy.messaiactivity.Messai_ForgetPassword;
import com.valsarex.deliveryboy.messaiactivity.Messai_Forget_OTPVerification;
import com.valsarex.deliveryboy.messaiactivity.Messai_HomeActivity;
import com.valsarex.deliveryboy.messaiactivity.Messai_Login_Signup;
import com.valsarex.deliveryboy.messaiactivity.Messai_UserLogin;
import com.valsarex.deliveryboy.messaiactivity.Messai_UserSignUp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class AccountTest extends AppTest {

    @Test
    public void theChoiceScreenOpensLogInAndSignUp() {
        // waitForStart pops started intents until it finds a match, so the second wait sees only
        // what the second click starts.
        Robolectric.buildActivity(Messai_Login_Signup.class).setup().get().findViewById(R.id.login_button).performClick();
        waitForStart(Messai_UserLogin.class);
        Robolectric.buildActivity(Messai_Login_Signup.class).setup().get().findViewById(R.id.signup_button).performClick();
        waitForStart(Messai_UserSignUp.class);
    }

    @Test
    public void aNewRiderSignsUpInACityFromTheServerAndWaitsForApproval() throws Exception {
        Messai_UserSignUp screen = Robolectric.buildActivity(Messai_UserSignUp.class).setup().get();
        Spinner cities = screen.findViewById(R.id.branch_spinner2);
        // The city spinner fills from a server reply, so the test idles the looper until all three
        // entries arrive; the first, Chennai, is the one selected.
        waitFor(() -> cities.getCount() == 3);
        assertEquals("Chennai", cities.getSelectedItem());
        type(screen, R.id.name, "Kavya");
        type(screen, R.id.email, "kavya@example.com");
        type(screen, R.id.mobile, "9000000001");
        type(screen, R.id.password, "abcd");
        type(screen, R.id.re_password, "abcd");
        ((CheckBox) screen.findViewById(R.id.accept_check)).setChecked(true);
        screen.findViewById(R.id.signup_button).performClick();

        // A successful sign-up shows a dialog and the user_created toast; the dialog's arrival is
        // what marks the reply as handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.user_created), ShadowToast.getTextOfLatestToast());
        // Worked example: the number typed as 9000000001 is stored on the server as +919000000001,
        // so the app adds the +91 prefix before sending.
        assertEquals("Kavya", serverDetails("+919000000001").getName());
        // A new rider starts with approved and verify both set to the string "false", not a
        // boolean.
        assertEquals("false", serverDetails("+919000000001").getApproved());
        assertEquals("false", serverDetails("+919000000001").getVerify());
        assertEquals("success", serverLogIn("+919000000001", "abcd"));
        // Sign-up also sets the AppLogin flag, so the rider counts as logged in even before
        // approval.
        assertTrue(preferences.getBool("AppLogin"));
    }

    @Test
    public void signUpChecksItsFieldsInOrderAndShowsTheServersRefusal() {
        Messai_UserSignUp screen = Robolectric.buildActivity(Messai_UserSignUp.class).setup().get();
        View signUp = screen.findViewById(R.id.signup_button);
        // Each click reports only the first failing check, in this order: terms box, name, email,
        // mobile, password, then matching passwords, so the fields are filled one at a time
        // between clicks.
        signUp.performClick();
        waitForToast(app.getString(R.string.accept_text));
        ((CheckBox) screen.findViewById(R.id.accept_check)).setChecked(true);
        signUp.performClick();
        waitForToast("Please enter the Name");
        type(screen, R.id.name, "Kavya");
        signUp.performClick();
        waitForToast("Please enter the Email Address");
        type(screen, R.id.email, "kavya@example.com");
        signUp.performClick();
        waitForToast("Please enter the Mobile Number");
        // 9876543210 is RAVI's number without +91, so once every local check passes, the last
        // click reaches the server and its duplicate refusal is shown as a toast.
        type(screen, R.id.mobile, "9876543210");
        signUp.performClick();
        waitForToast("Please enter the Password");
        type(screen, R.id.password, "abcd");
        type(screen, R.id.re_password, "abce");
        signUp.performClick();
        waitForToast("Password Mismatched");
        type(screen, R.id.re_password, "abcd");
        signUp.performClick();
        waitForToast("This mobile number is already registered");
    }

    @Test
    public void anApprovedRiderLogsInAndGoesHome() {
        logIn("9876543210", "1234");
        waitForStart(Messai_HomeActivity.class);
        // Preferences keep the mobile in its +91 form, the same form the server uses.
        assertEquals(RAVI, preferences.getStr("Mobile"));
        assertEquals("Ravi Kumar", preferences.getStr("Name"));
        assertEquals("true", preferences.getStr("User_Approved"));
        // The stored password is non-empty and differs from the typed "1234", so the plain text is
        // not what is kept.
        assertNotEquals("1234", preferences.getStr("Password"));
        assertFalse(preferences.getStr("Password").isEmpty());
    }

    @Test
    public void aRiderWithoutAVerifyStateOnRecordLogsInToHome() {
        // This is ANIL, whose seeded verify state is null; a null state does not block the way
        // home.
        logIn("9800000004", "1234");
        waitForStart(Messai_HomeActivity.class);
    }

    @Test
    public void aRiderNotYetApprovedSeesTheDialogAfterLogInAndIsVerifiedOnlyAfterAnSmsCheck() throws Exception {
        logInNotApproved();
        // On the first pass no OTP_Mobile is stored, so neither the local flag nor the server's
        // verify field changes.
        assertFalse(preferences.getBool("OTP_Verify"));
        assertEquals("false", serverDetails(SURESH).getVerify());

        preferences.setStr("OTP_Mobile", SURESH);   // as the SMS-code screen keeps a checked number
        // With OTP_Mobile matching the rider, the same not-approved log-in now marks the rider
        // verified, both locally and on the server.
        logInNotApproved();
        waitFor(() -> preferences.getBool("OTP_Verify"));
        assertEquals("true", serverDetails(SURESH).getVerify());
    }

    /**
     * Logs in as SURESH, expects the not-approved dialog with its payment_error view and a stored
     * User_Approved of "false", and follows Retry back to the choice screen. ShadowDialog.reset
     * clears the latest dialog so that the next call's waitFor cannot be satisfied by this one.
     */
    private void logInNotApproved() {
        logIn("9812345678", "1234");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.payment_error).getVisibility());
        assertEquals("false", preferences.getStr("User_Approved"));
        dialog.findViewById(R.id.buttonRetry).performClick();
        waitForStart(Messai_Login_Signup.class);
        ShadowDialog.reset();
    }

    @Test
    public void logInChecksItsFieldsAndShowsTheServersMessage() {
        // With both fields empty, the mobile check fires first; the password check is reached only
        // once a mobile is typed.
        Messai_UserLogin screen = logIn("", "");
        waitForToast("Enter the Mobile Number");
        type(screen, R.id.mobile, "9876543210");
        screen.findViewById(R.id.login_button).performClick();
        waitForToast("Enter the Password");
        // A wrong password reaches the server, whose message is shown; AppLogin stays false.
        type(screen, R.id.password, "9999");
        screen.findViewById(R.id.login_button).performClick();
        waitForToast("Invalid mobile number or password");
        assertFalse(preferences.getBool("AppLogin"));
    }

    @Test
    public void forgotPasswordChecksTheSmsCodeThenSetsTheNewPassword() throws Exception {
        Messai_ForgetPassword forget = Robolectric.buildActivity(Messai_ForgetPassword.class).setup().get();
        type(forget, R.id.mobile, "9876543210");
        forget.findViewById(R.id.confirm_button).performClick();
        Intent toOtp = waitForStart(Messai_Forget_OTPVerification.class);
        // The forgot-password screen passes the number on in +91 form as the Mobile extra.
        assertEquals(RAVI, toOtp.getStringExtra("Mobile"));

        Messai_Forget_OTPVerification otp = open(toOtp);
        type(otp, R.id.otp, "123456");
        otp.findViewById(R.id.confirm_button).performClick();
        // Checked at once, without waiting: a code typed before any has been sent is refused
        // locally.
        assertEquals("Please enter the OTP from your registered mobile number", ShadowToast.getTextOfLatestToast());
        waitForCodes(1);
        assertTrue(text(otp.getWindow().getDecorView(), R.id.timer_countdown).startsWith(app.getString(R.string.sec_remaining)));
        String code = sentCode();
        // Picks a code that surely differs from the one sent: if the sent code is 000000, this
        // types 111111, otherwise 000000.
        type(otp, R.id.otp, code.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.confirm_button).performClick();
        waitForToast("Verification Failed, Invalid credentials");

        otp.findViewById(R.id.resend_otp).performClick();
        waitForCodes(2);
        // After a resend, the first code no longer verifies; only the latest code is accepted.
        type(otp, R.id.otp, code);
        otp.findViewById(R.id.confirm_button).performClick();
        waitForToast("Verification Failed, Invalid credentials");
        type(otp, R.id.otp, sentCode());
        otp.findViewById(R.id.confirm_button).performClick();
        Intent toChange = waitForStart(Messai_ChangePassword.class);
        assertEquals("ForgetPassword", toChange.getStringExtra("activity"));
        assertEquals(RAVI, preferences.getStr("OTP_Mobile"));

        Messai_ChangePassword change = open(toChange);
        // A two-character password fails the four-character minimum, which is checked before the
        // passwords are compared.
        type(change, R.id.password, "56");
        type(change, R.id.re_password, "56");
        change.findViewById(R.id.reset_button).performClick();
        assertEquals("Enter the Password with minimum 4 digit", ShadowToast.getTextOfLatestToast());
        type(change, R.id.password, "5678");
        type(change, R.id.re_password, "5679");
        change.findViewById(R.id.reset_button).performClick();
        assertEquals("Password Mismatch", ShadowToast.getTextOfLatestToast());
        type(change, R.id.password, "5678");
        type(change, R.id.re_password, "5678");
        change.findViewById(R.id.reset_button).performClick();
        waitForStart(Messai_UserLogin.class);
        // The new password works on the server and the old one is refused.
        assertEquals("success", serverLogIn(RAVI, "5678"));
        assertEquals("fail", serverLogIn(RAVI, "1234"));
    }

    /** Waits until the stand-in has sent that many codes and the screen has heard of the last. */
    private void waitForCodes(int count) {
        // The log count is cumulative for the test, so the callers pass absolute totals: 1 after
        // the first send and 2 after the resend. Idling a second of looper time lets the screen
        // process the send and start its countdown.
        waitFor(() -> ShadowLog.getLogsForTag("PhoneAuthProvider").size() == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The code the phone-auth stand-in "sent" last, read from the log as a rider reads an SMS. */
    private static String sentCode() {
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String message = sent.get(sent.size() - 1).msg;
        // Keeps the last six characters of the newest log message. For example, a message ending
        // in 482913 yields "482913". An empty log would throw here.
        return message.substring(message.length() - 6);
    }

    /**
     * Returns the screen so that callers can retype the fields and click again on the same
     * instance.
     */
    private Messai_UserLogin logIn(String mobile, String password) {
        Messai_UserLogin screen = Robolectric.buildActivity(Messai_UserLogin.class).setup().get();
        type(screen, R.id.mobile, mobile);
        type(screen, R.id.password, password);
        screen.findViewById(R.id.login_button).performClick();
        return screen;
    }
}
