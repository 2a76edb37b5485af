/*
 * Exercises the rider's profile screens under Robolectric against the stub back end: the profile
 * fragment reached from Home's drawer, the password change it leads to, the edit screen and its
 * image picker. Each test logs a rider in, builds a Home or edit activity, and drives it with
 * clicks and typed text. Server replies come back asynchronously, so each test waits on one field
 * before asserting. The private profile helper is the one route to the profile view, and the first
 * four tests open it that way.
 */
package com.valsarex.deliveryboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.valsarex.deliveryboy.messaiactivity.Maharaj_ImageGalleryDemoActivity;
import com.valsarex.deliveryboy.messaiactivity.Messai_ChangePassword;
import com.valsarex.deliveryboy.messaiactivity.Messai_EditProfileScreen;
import com.valsarex.deliveryboy.messaiactivity.Messai_HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class ProfileTest extends AppTest {

    @Test
    public void theProfileShowsTheServersDetailsAndChangesThePassword() throws Exception {
        View profile = profile(RAVI);
        // The name is the field the test waits on; the following assertions read without waiting,
        // so they rely on the same reply having filled those fields too.
        waitFor(() -> text(profile, R.id.name).equals("Ravi Kumar"));
        assertEquals("Honda Activa - TN01AB1234", text(profile, R.id.vehicle_details));
        assertEquals("O+", text(profile, R.id.blood));
        assertEquals("Verified", text(profile, R.id.verify_now_button));
        // The verified state is checked both by its label and by its text colour.
        assertEquals(app.getColor(R.color.verified_color), ((TextView) profile.findViewById(R.id.verify_now_button)).getCurrentTextColor());
        assertEquals("Approved", text(profile, R.id.approve_button));

        profile.findViewById(R.id.change_password_button).performClick();
        // The change-password screen is opened from the intent the profile's button started.
        Messai_ChangePassword change = open(waitForStart(Messai_ChangePassword.class));
        type(change, R.id.password, "4321");
        type(change, R.id.re_password, "4321");
        change.findViewById(R.id.reset_button).performClick();
        // After a successful reset the app goes to Home, and only then is the new password checked
        // against the server.
        waitForStart(Messai_HomeActivity.class);
        // The back end accepting "4321" for this rider proves the new password was sent and
        // stored.
        assertEquals("success", serverLogIn(RAVI, "4321"));
    }

    @Test
    public void aRiderNotVerifiedNorApprovedIsToldSo() {
        View profile = profile(SURESH);
        // The wait ends once the reply has set the "Verify Now" label, which is then checked for
        // its own colour.
        waitFor(() -> text(profile, R.id.verify_now_button).equals("Verify Now"));
        assertEquals(app.getColor(R.color.verify_now_color), ((TextView) profile.findViewById(R.id.verify_now_button)).getCurrentTextColor());
        assertEquals("Not Approved", text(profile, R.id.approve_button));
    }

    @Test
    public void withoutTheServerTheProfileShowsTheStoredValues() {
        preferences.setStr("Name", "Ravi Kumar");
        preferences.setStr("Email", "ravi@example.com");
        // The back end is stopped before the profile opens, so the name and email can only come
        // from the values just put in preferences.
        backend.stop();
        View profile = profile(RAVI);
        waitFor(() -> text(profile, R.id.name).equals("Ravi Kumar"));
        assertEquals("ravi@example.com", text(profile, R.id.email));
        // The rider constant doubles as the mobile number, so the field shows it.
        assertEquals(RAVI, text(profile, R.id.mobile_number));
        // The loader must be hidden even though no reply ever arrives.
        assertEquals(View.GONE, profile.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void leavingTheProfileForEditBeforeTheServerAnswersIsSafe() {
        loggedInAs(RAVI);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Holding the back end's monitor keeps every reply pending until the screens have been
        // destroyed.
        synchronized (backend) {   // the back end answers only once the profile is gone
            ActivityController<Messai_HomeActivity> home = Robolectric.buildActivity(Messai_HomeActivity.class).setup();
            ((NavigationView) home.get().findViewById(R.id.main_drawer)).getMenu().performIdentifierAction(R.id.my_profile, 0);
            home.get().getSupportFragmentManager().executePendingTransactions();
            home.get().findViewById(R.id.edit_profile_button).performClick();
            // Home and the edit screen it opened are torn down in lifecycle order while the
            // profile request is still unanswered.
            home.pause().stop().destroy();
        }
        // With the lock released, the late replies reach the destroyed screens; the test has no
        // assertion, so it fails only if handling them throws.
        runForASecond();
    }

    @Test
    public void editProfileIsFilledFromTheServerAndSendsTheChanges() throws Exception {
        loggedInAs(RAVI);
        Messai_EditProfileScreen edit = Robolectric.buildActivity(Messai_EditProfileScreen.class).setup().get();
        View screen = edit.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.name).equals("Ravi Kumar"));
        // The server's record selects the matching gender spinner entry, not just a text field.
        assertEquals("Male", ((Spinner) edit.findViewById(R.id.gender_spinner)).getSelectedItem());
        assertEquals("Honda Activa", text(screen, R.id.manufacturer_name));

        edit.findViewById(R.id.dateofbirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (1990, 0, 15) is 15 January 1990.
        picker.updateDate(1990, 0, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The date listener's effect is flushed from the main looper before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The date shows as day-month-year without zero padding: month 0 becomes "1".
        assertEquals("15-1-1990", text(screen, R.id.dateofbirth));

        type(edit, R.id.vehicle_number, "TN02CD5678");
        edit.findViewById(R.id.buttonContinue).performClick();
        waitForStart(Messai_HomeActivity.class);
        // Both the typed vehicle number and the picked date must reach the server after Continue.
        assertEquals("TN02CD5678", serverDetails(RAVI).getVehicle_number());
        assertEquals("15-1-1990", serverDetails(RAVI).getDate_of_birth());
    }

    @Test
    public void editProfileChecksItsFieldsInOrder() {
        loggedInAs(SURESH);
        Messai_EditProfileScreen edit = Robolectric.buildActivity(Messai_EditProfileScreen.class).setup().get();
        waitFor(() -> text(edit.getWindow().getDecorView(), R.id.name).equals("Suresh P"));
        View save = edit.findViewById(R.id.buttonContinue);
        // Each round empties or leaves unfilled exactly one field, so each toast names the next
        // required field in turn: name, email, gender, date of birth, vehicle name, vehicle
        // number.
        type(edit, R.id.name, "");
        save.performClick();
        waitForToast("Enter the name");
        type(edit, R.id.name, "Suresh P");
        type(edit, R.id.email, "");
        save.performClick();
        waitForToast("Enter the email address");
        type(edit, R.id.email, "suresh@example.com");
        save.performClick();
        waitForToast("Enter the gender");
        ((Spinner) edit.findViewById(R.id.gender_spinner)).setSelection(1);
        save.performClick();
        waitForToast("Enter the date of Birth");
        type(edit, R.id.dateofbirth, "1-1-1990");
        save.performClick();
        waitForToast("Enter the Vehicle Name");
        type(edit, R.id.manufacturer_name, "TVS XL");
        save.performClick();
        waitForToast("Enter the Vehicle Number");
    }

    @Test
    public void aPickedImageIsShownOnEditProfileAndInTheProfile() throws Exception {
        loggedInAs(RAVI);
        Messai_EditProfileScreen edit = Robolectric.buildActivity(Messai_EditProfileScreen.class).setup().get();
        edit.findViewById(R.id.choose_image).performClick();
        Maharaj_ImageGalleryDemoActivity gallery = open(waitForStart(Maharaj_ImageGalleryDemoActivity.class));

        // The gallery starts a GET_CONTENT request for a result, which the test answers itself
        // below.
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 20 by 10 bitmap is written, so a width of 20 on screen shows the picked file and
            // not some other image.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries a file Uri for the PNG just written to the cache directory.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The picked image is stored under the "Image_2" preference, which both screens then read.
        assertFalse(preferences.getStr("Image_2").isEmpty());
        Messai_EditProfileScreen shown = open(waitForStart(Messai_EditProfileScreen.class));
        assertEquals(20, ((ImageView) shown.findViewById(R.id.profile)).getDrawable().getIntrinsicWidth());
        assertEquals(20, ((ImageView) profile(RAVI).findViewById(R.id.profile)).getDrawable().getIntrinsicWidth());
    }

    /** The profile as the rider opens it from Home's drawer. */
    private View profile(String rider) {
        loggedInAs(rider);
        // The location permission is granted before Home is set up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Messai_HomeActivity home = Robolectric.buildActivity(Messai_HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.main_drawer)).getMenu().performIdentifierAction(R.id.my_profile, 0);
        // performIdentifierAction only queues the fragment change; executing it now lets the
        // lookup below find the profile fragment's view.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragments).getView();
    }
}
