/*
 * Exercises the home screen, mostly for the seeded rider RAVI: the drawer header and its order
 * count, the notification badge, back-button handling, log out, the location-permission gate, the
 * Play checks and recreation. openHome stores the login, the name and the location grant before
 * building the activity. shown and menu flush pending fragment transactions so that the fragment
 * in the home_fragments container can be inspected at once.
 */
package com.valsarex.deliveryboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.valsarex.deliveryboy.messaiactivity.Messai_Dashboard;
import com.valsarex.deliveryboy.messaiactivity.Messai_HomeActivity;
import com.valsarex.deliveryboy.messaiactivity.Messai_UserLogin;
import com.valsarex.deliveryboy.messaifragment.MESSAIHomeFragment;
import com.valsarex.deliveryboy.messaifragment.MESSAIUserProfileFragment;
import com.valsarex.deliveryboy.messainotificationdatabase.DatabaseHandler;
import com.valsarex.deliveryboy.messainotificationdatabase.News;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheRiderWithItsUpcomingCountAndItsMenuOpensDashboardAndProfile() {
        Messai_HomeActivity home = openHome();
        View header = ((NavigationView) home.findViewById(R.id.main_drawer)).getHeaderView(0);
        // The header's order count comes from a server reply, so the test waits for RAVI's three
        // upcoming orders to show.
        waitFor(() -> text(header, R.id.allotedOrderValue).equals("3"));
        assertEquals("Ravi Kumar", text(header, R.id.user_name));
        assertTrue(shown(home) instanceof MESSAIHomeFragment);

        // The dashboard item starts an activity, while the profile item swaps the fragment inside
        // home.
        menu(home, R.id.dashboard);
        waitForStart(Messai_Dashboard.class);
        menu(home, R.id.my_profile);
        assertTrue(shown(home) instanceof MESSAIUserProfileFragment);
    }

    @Test
    public void theBadgeCountsNotificationsUpToTenThenShowsTenPlus() {
        // With no stored notifications, the badge is hidden. A new home is built after each insert
        // so that the count is read afresh.
        assertEquals(View.GONE, openHome().findViewById(R.id.notification_count).getVisibility());
        DatabaseHandler notifications = new DatabaseHandler(app);
        for (int i = 0; i < 10; i++) {
            notifications.addNews(new News("Offer " + i, "Text", null, "", "01/12 10:00"));
        }
        assertEquals("10", text(openHome().getWindow().getDecorView(), R.id.notification_count));
        notifications.addNews(new News("Offer 10", "Text", null, "", "01/12 10:00"));
        // The eleventh notification pushes past ten, so the badge shows "10+" instead of the
        // number.
        assertEquals("10+", text(openHome().getWindow().getDecorView(), R.id.notification_count));
    }

    @Test
    public void backClosesTheDrawerThenLeavesTheProfileThenExitsOnTheSecondPress() {
        Messai_HomeActivity home = openHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer opens without animation before the listener is added, so the listener records
        // only what the back press causes.
        drawer.openDrawer(GravityCompat.START, false);
        List<Integer> drawerStates = new ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerStates.add(newState);
            }
        });
        home.onBackPressed();
        // The first back press only starts closing the drawer and shows no exit toast.
        assertEquals(List.of(DrawerLayout.STATE_SETTLING), drawerStates);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Closing without animation leaves a settled, closed drawer for the next steps.
        drawer.closeDrawer(GravityCompat.START, false);

        menu(home, R.id.my_profile);
        // Back from the profile returns to the home fragment instead of starting the exit prompt.
        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(home) instanceof MESSAIHomeFragment);

        // Exit takes two presses: the first only shows a toast, and the second finishes the
        // activity.
        home.onBackPressed();
        assertEquals("Please click exit button again", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logOutForgetsTheRiderAndOpensLogIn() {
        openHome().findViewById(R.id.logout_container).performClick();
        waitForStart(Messai_UserLogin.class);
        assertFalse(preferences.getBool("AppLogin"));
        // "" is how AppPreferences reports an unset string, so log out removed or blanked the
        // mobile.
        assertEquals("", preferences.getStr("Mobile"));
    }

    @Test
    public void homeAsksForLocationAndShowsTheOrderRequestsOnceItIsGranted() {
        loggedInAs(RAVI);
        Messai_HomeActivity home = Robolectric.buildActivity(Messai_HomeActivity.class).setup().get();
        // Without the location grant, no fragment is shown and fine location is requested.
        assertNull(shown(home));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // The permission is granted in the shadow before the result is delivered, so later
        // permission checks also pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(home) instanceof MESSAIHomeFragment);
    }

    @Test
    public void thePlayUpdateCheckAndInstallReferrerRunWithoutThePlayStore() {
        Messai_HomeActivity home = openHome();
        // Three seconds of looper time let the update check and install-referrer callbacks run;
        // the activity keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(home.isFinishing());
        // No update is offered: the one snackbar is the orders' own.
        assertEquals("You have 3 orders to be delivered",
                text(home.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void aRecreatedHomeKeepsItsOneHomeFragment() {
        loggedInAs(RAVI);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // recreate rebuilds the activity as a configuration change would, and exactly one home
        // fragment must remain afterwards.
        Messai_HomeActivity home = Robolectric.buildActivity(Messai_HomeActivity.class).setup().recreate().get();
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof MESSAIHomeFragment).count());
    }

    private Messai_HomeActivity openHome() {
        loggedInAs(RAVI);
        preferences.setStr("Name", "Ravi Kumar");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(Messai_HomeActivity.class).setup().get();
    }

    private static Fragment shown(Messai_HomeActivity home) {
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragments);
    }

    private static void menu(Messai_HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.main_drawer)).getMenu().performIdentifierAction(item, 0);
        home.getSupportFragmentManager().executePendingTransactions();
    }
}
