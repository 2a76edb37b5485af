/*
 * Checks where the splash screen sends the app at start, depending on the logged-in rider's
 * record, whether the back end is up and the link a tapped push carries. Each test builds the
 * splash under Robolectric and follows the activity it starts. startNotApproved drives the
 * approval dialog's retry button, and tapPushWithLink rebuilds the splash from an intent shaped
 * like a notification tap. The last test covers the network snackbar, both when connectivity drops
 * while the splash is open and when it opens offline.
 */
package com.valsarex.deliveryboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valsarex.deliveryboy.messaiactivity.Messai_HomeActivity;
import com.valsarex.deliveryboy.messaiactivity.Messai_Login_Signup;
import com.valsarex.deliveryboy.messaiactivity.Messai_NotificationWebView;
import com.valsarex.deliveryboy.messaiactivity.Messai_OrderTabActivity;
import com.valsarex.deliveryboy.messaiactivity.Messai_SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void aNewUserIsSentToTheLoginOrSignUpChoice() {
        // With no rider logged in, the splash leads to the log-in or sign-up choice.
        Robolectric.buildActivity(Messai_SplashScreen.class).setup();
        waitForStart(Messai_Login_Signup.class);
    }

    @Test
    public void anApprovedRiderStartsAtHome() {
        loggedInAs(RAVI);
        Robolectric.buildActivity(Messai_SplashScreen.class).setup();
        waitForStart(Messai_HomeActivity.class);
        // Starting at Home also stores the server's name for the rider in preferences.
        assertEquals("Ravi Kumar", preferences.getStr("Name"));
    }

    @Test
    public void aRiderNotYetApprovedSeesTheDialogAndHasTheNumberVerifiedOnlyAfterAnSmsCheck() throws Exception {
        loggedInAs(SURESH);
        // The first start has no checked SMS number, so the server's verify flag stays "false".
        startNotApproved();
        assertEquals("false", serverDetails(SURESH).getVerify());

        preferences.setStr("OTP_Mobile", SURESH);   // as the SMS-code screen keeps a checked number
        startNotApproved();
        // With the number present, the start marks it verified locally and on the server.
        waitFor(() -> preferences.getBool("OTP_Verify"));
        assertEquals("true", serverDetails(SURESH).getVerify());
    }

    @Test
    public void aRiderWithoutAVerifyStateOnRecordStartsAtHomeFromTheLauncherAndFromAPush() {
        // A record with no verify state is treated like an approved one, both from the launcher
        // and from a push.
        loggedInAs(ANIL);
        Robolectric.buildActivity(Messai_SplashScreen.class).setup();
        waitForStart(Messai_HomeActivity.class);
        tapPushWithLink(null);
        waitForStart(Messai_HomeActivity.class);
    }

    @Test
    public void withoutTheServerTheStartSaysSoAndOffersTheLogInChoice() {
        loggedInAs(RAVI);
        backend.stop();
        Robolectric.buildActivity(Messai_SplashScreen.class).setup();
        waitForStart(Messai_Login_Signup.class);
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // The toast is reset so the second assertion sees the toast from the push start, not the
        // one left from the first start.
        ShadowToast.reset();
        tapPushWithLink(null);
        waitForStart(Messai_Login_Signup.class);
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    private void startNotApproved() {
        Robolectric.buildActivity(Messai_SplashScreen.class).setup();
        // The unapproved rider gets a dialog, whose retry button leads back to the log-in choice.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonRetry).performClick();
        waitForStart(Messai_Login_Signup.class);
        // Without this reset the next call's wait would match the dialog left from this one at
        // once.
        ShadowDialog.reset();
    }

    @Test
    public void aTappedPushOpensTheScreenItsLinkNames() {
        // No rider is logged in here, so only the link decides the first three screens.
        tapPushWithLink("MES1001");
        waitForStart(Messai_HomeActivity.class);
        tapPushWithLink("ongoing");
        // The -1 default tells a missing extra apart from tab 0.
        assertEquals(0, waitForStart(Messai_OrderTabActivity.class).getIntExtra("tab_position", -1));
        tapPushWithLink("https://deliveryapp.example/offers");
        assertEquals("https://deliveryapp.example/offers",
                waitForStart(Messai_NotificationWebView.class).getStringExtra("linkUrl"));
        // An order push has no link: the start goes on as from the launcher.
        tapPushWithLink(null);
        waitForStart(Messai_Login_Signup.class);
    }

    @Test
    public void theSplashTellsWhenThereIsNoNetworkAndWhenItDrops() {
        Messai_SplashScreen splash = Robolectric.buildActivity(Messai_SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // While online, no snackbar has been inflated, so the lookup returns null.
        assertNull(splash.findViewById(com.google.android.material.R.id.snackbar_text));

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Clearing the active network and broadcasting the change makes the open splash show the
        // no-connection snackbar.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_internet_connection),
                text(splash.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));

        // A splash started while offline shows the same snackbar from the start.
        Messai_SplashScreen offline = Robolectric.buildActivity(Messai_SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_internet_connection),
                text(offline.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
    }

    private void tapPushWithLink(String link) {
        // Shaped like a notification tap: the link extra, possibly null, and a title.
        Intent tap = new Intent(app, Messai_SplashScreen.class)
                .putExtra("linkUrl", link)
                .putExtra("title", "Offer");
        Robolectric.buildActivity(Messai_SplashScreen.class, tap).setup();
    }
}
