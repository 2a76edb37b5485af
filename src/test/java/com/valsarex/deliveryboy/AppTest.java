package com.valsarex.deliveryboy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.MESSAIUserDetails;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.UserDetailsInput;
import com.valsarex.deliveryboy.messaimodel.user.login.UserLoginInput;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import deliverybackend.DeliveryBackend;

/**
 * Runs each test against a fresh back-end replacement from stubs/, which the app reaches through
 * its base-URL setting, with the default FirebaseApp initialized as at the app's process start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String RAVI = "+919876543210";     // approved, 7 orders
    protected static final String SURESH = "+919812345678";   // not approved, not verified
    protected static final String MEENA = "+919800000003";    // approved, 2 orders
    protected static final String ANIL = "+919800000004";     // approved, verify state null

    protected DeliveryBackend backend;
    protected Application app;
    protected AppPreferences preferences;

    @Before
    public void startBackend() throws Exception {
        backend = new DeliveryBackend(0, Path.of("stubs/seed.json"));
        System.setProperty(ApiUtils.BASE_URL_PROPERTY, backend.url());
        app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
        preferences = new AppPreferences(app);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected void loggedInAs(String mobile) {
        preferences.setBool("AppLogin", true);
        preferences.setStr("Mobile", mobile);
    }

    /** The rider as the back end now holds it, asked through the app's own service. */
    protected MESSAIUserDetails serverDetails(String mobile) throws IOException {
        UserDetailsInput input = new UserDetailsInput();
        input.setMobile_number(mobile);
        return ApiUtils.getAPIService().userDetailsAPI(input).execute().body();
    }

    protected String serverLogIn(String mobile, String password) throws IOException {
        UserLoginInput input = new UserLoginInput();
        input.setMobile_number(mobile);
        input.setPassword(password);
        return ApiUtils.getAPIService().userLoginAPI(input).execute().body().getStatus();
    }

    /** Runs the main looper, whose clock it moves on, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while of real time, long enough for pending replies to arrive. */
    protected void runForASecond() {
        long end = System.currentTimeMillis() + 1_000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits until the app starts the screen, passing over others it starts meanwhile. */
    protected Intent waitForStart(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A list's row as the list shows it. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Opens the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
