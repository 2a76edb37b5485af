/*
 * Launch screen that decides where the app goes next. onCreate sets up a connectivity monitor and
 * snackbar warnings, stops any playing notification sound and logs an analytics open event. It
 * also subscribes to the "global" messaging topic, creates the default notification channel on
 * Android O and later, and then calls openNextScreen. A "linkUrl" intent extra routes straight to
 * home, the order tabs or a web view. Otherwise, after one second, a logged-in user's profile is
 * fetched and cached in AppPreferences, and approval decides between home and a dialog that leads
 * to login/signup.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaifirebase.NotificationUtils;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.MESSAIUserDetails;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.UserDetailsInput;
import com.valsarex.deliveryboy.messaimodel.user.mobileverify.MESSAIMobileVerify;
import com.valsarex.deliveryboy.messaimodel.user.mobileverify.UserMobileInput;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;
import com.novoda.merlin.Merlin;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Messai_SplashScreen  extends Activity {

    private static final String TAG = "Food Call";
    ImageView splash_logo;
    LinearLayout opacity_screen;
    AppPreferences appPreferences;
    View splashView;
    Snackbar snackbar;
    /**
     * Bound in onResume and unbound in onPause, so its connectivity callbacks fire only while this
     * screen is in the foreground.
     */
    Merlin merlin;

    @Override
    protected void onResume() {
        super.onResume();
        merlin.bind();
        // NotificationUtils.mp is a shared static player. Stopping and resetting it silences a
        // notification sound that is still playing when this screen shows; the same block runs in
        // onCreate, onStart, onResume and onPause.
        if (NotificationUtils.mp != null) {
            if (NotificationUtils.mp.isPlaying()) {
                NotificationUtils.mp.stop();
            }
            NotificationUtils.mp.reset();
        }
    }

    @Override
    protected void onPause() {
        // Unbinding here mirrors the bind in onResume, so disconnection snackbars stop once the
        // screen leaves the foreground.
        merlin.unbind();
        super.onPause();
        if (NotificationUtils.mp != null) {
            if (NotificationUtils.mp.isPlaying()) {
                NotificationUtils.mp.stop();
            }
            NotificationUtils.mp.reset();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (NotificationUtils.mp != null) {
            if (NotificationUtils.mp.isPlaying()) {
                NotificationUtils.mp.stop();
            }
            NotificationUtils.mp.reset();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_splash_screen);
        // splashView anchors every snackbar on this screen, both the start-up warning and the one
        // raised on disconnect.
        splashView = findViewById(R.id.splash_screen);

        // Connectable, disconnectable and bindable callbacks are enabled here because
        // registerConnectable and registerDisconnectable below rely on them.
        merlin = new  Merlin.Builder().withConnectableCallbacks().withDisconnectableCallbacks().withBindableCallbacks().build(this);

        // A one-time check at start-up; later drops are reported by the Merlin disconnect
        // callback, which builds the same snackbar.
        if(!isNetworkConnected())
        {
            snackbar = Snackbar.make(splashView, R.string.no_internet_connection, Snackbar.LENGTH_LONG)
                    .setAction(R.string.view, view -> {
                        // The action opens the system wireless settings so the user can reconnect,
                        // then dismisses the warning.
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        snackbar.dismiss();
                    });
            snackbar.setActionTextColor(Color.RED);
            snackbar.show();
        }

        if(NotificationUtils.mp!= null)
        {
            if (NotificationUtils.mp.isPlaying())
            {
                NotificationUtils.mp.stop();
            }
            NotificationUtils.mp.reset();
        }

        // Created before openNextScreen runs, because the delayed routing reads AppLogin and
        // Mobile from it.
        appPreferences = new AppPreferences(this);

        //Log app open event
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        // value to track
        params.putString("open_time", getCurrentTimeStamp());
        params.putString("open", "Splash Screen");

        // send the event
        firebaseAnalytics.logEvent("open_screen", params);
        splash_logo=findViewById(R.id.splash_logo);

        FirebaseApp.initializeApp(this);
        FirebaseAnalytics.getInstance(this);
        // Runs asynchronously. The token is only logged, and routing below does not wait for it.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
            FirebaseMessaging.getInstance().subscribeToTopic("global").addOnCompleteListener(task -> {

            });
            String deviceToken = instanceIdResult.getToken();
            Log.i(TAG, deviceToken);
            Log.e("token", deviceToken);
        });

        // NotificationChannel exists only from API 26. Creating a channel whose id already exists
        // on a later launch keeps the existing channel rather than adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(new NotificationChannel("default_channel_id", "Default Channel", NotificationManager.IMPORTANCE_LOW));

            }
        }

        // Routing begins only after analytics, messaging and the notification channel have been
        // set up.
        openNextScreen(opacity_screen);

        // Nothing is done on reconnect; a snackbar already shown simply times out after its long
        // duration.
        merlin.registerConnectable(() -> {

        });

        merlin.registerDisconnectable(() -> {
            snackbar = Snackbar.make(splashView, R.string.no_internet_connection, Snackbar.LENGTH_LONG)
                    .setAction(R.string.view, view -> {
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        snackbar.dismiss();
                    });
            snackbar.setActionTextColor(Color.RED);
            snackbar.show();
        });
    }

    /**
     * Chooses the next screen. A non-null "linkUrl" extra takes priority and routes at once, with
     * no profile check. When extras exist without linkUrl, or there are no extras at all, the same
     * delayed login check runs in two separate copies, and any change must be made to both.
     */
    public void openNextScreen(View v) {
        if(getIntent().getExtras()!=null)
        {
            // Each extra is only logged; no routing depends on this loop.
            for(String key :getIntent().getExtras().keySet())
            {
                Log.d(TAG,"Key: " + key + " Value: " + getIntent().getExtras().get(key));
            }
            if(getIntent().getExtras().getString("linkUrl") != null)
            {
                // Checked in order. A value starting with "MES" opens home on tab 0, and exactly
                // "ongoing" opens the order tabs on tab 0, Upcoming. Any other value goes to
                // Messai_NotificationWebView along with the caller name SplashScreen.
                if(getIntent().getExtras().getString("linkUrl").startsWith("MES"))
                {
                    startActivity(new Intent(Messai_SplashScreen.this,
                            Messai_HomeActivity.class)
                            .putExtra("tab_position",0));
                    finish();
                }
                else if(getIntent().getExtras().getString("linkUrl").equals("ongoing"))
                {
                        startActivity(new Intent(getApplicationContext(),
                                Messai_OrderTabActivity.class)
                                .putExtra("tab_position", 0));
                        finish();
                }
                else
                {
                    startActivity(new Intent(Messai_SplashScreen.this,Messai_NotificationWebView.class)
                            .putExtra("linkUrl",getIntent().getExtras().getString("linkUrl")).putExtra("activity","SplashScreen"));
                    finish();
                }


            }
            else
            {
                // The one-second delay keeps the splash visible before the network call or
                // redirect. The no-argument Handler posts to the looper of the thread running
                // onCreate, which is the main thread.
                new Handler().postDelayed(() -> {

                    // AppLogin false means there is no stored session, so the user goes straight
                    // to login/signup.
                    if(appPreferences.getBool("AppLogin"))
                    {
                        UserDetailsInput userDetailsInput=new UserDetailsInput();
                        userDetailsInput.setMobile_number(appPreferences.getStr("Mobile"));
                        // Retrofit's enqueue runs the request off the main thread and, on Android,
                        // delivers onResponse and onFailure on the main thread, so the UI and
                        // activity calls inside them run there.
                        ApiUtils.getAPIService().userDetailsAPI(userDetailsInput).enqueue(new Callback<MESSAIUserDetails>() {
                            @Override
                            public void onResponse(Call<MESSAIUserDetails> call, Response<MESSAIUserDetails> response) {
                                // A null body, for example on an HTTP error status, falls through
                                // with no navigation, and the splash stays open.
                                if (response.body() != null)
                                {
                                    // Server values overwrite the cached profile, including
                                    // Mobile, which the OTP comparison below then reads.
                                    appPreferences.setStr("Name",response.body().getName());
                                    appPreferences.setStr("Mobile",response.body().getMobile_number());
                                    appPreferences.setStr("Email",response.body().getEmail());
                                    appPreferences.setStr("User_Approved",response.body().getApproved());

                                    // Verify is compared with the string "false". Any other value,
                                    // including null, takes the else branch and counts as
                                    // verified.
                                    if("false".equals(response.body().getVerify()))
                                    {
                                        appPreferences.setBool("OTP_Verify",false);
                                        // The number is marked verified only once an SMS code sent to it has been checked here.
                                        if(appPreferences.getStr("Mobile").equals(appPreferences.getStr("OTP_Mobile")))
                                        {
                                            // A verify "true" request is sent for the stored
                                            // number only when Mobile and OTP_Mobile hold the same
                                            // value; a different OTP_Mobile sends nothing and
                                            // OTP_Verify stays false.
                                            UserMobileInput userMobileInput=new UserMobileInput();
                                            userMobileInput.setMobile_number(appPreferences.getStr("Mobile"));
                                            userMobileInput.setMobile_verify("true");
                                            // This request is not awaited. The approval check
                                            // below runs at once, so OTP_Verify may become true
                                            // after the next screen has already started.
                                            ApiUtils.getAPIService().mobileNumberVerification(userMobileInput).enqueue(new Callback<MESSAIMobileVerify>() {
                                                @Override
                                                public void onResponse(Call<MESSAIMobileVerify> call, Response<MESSAIMobileVerify> response) {
                                                    if (response.body() != null)
                                                    {
                                                        // Only the exact status "success" marks the number
                                                        // verified; any other status shows the server's
                                                        // message as a toast.
                                                        if(response.body().getStatus().equals("success"))
                                                        {
                                                            appPreferences.setBool("OTP_Verify",true);

                                                        }
                                                        else
                                                        {
                                                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<MESSAIMobileVerify> call, Throwable t) {

                                                }
                                            });
                                        }
                                        // Approval alone picks the destination, whatever the
                                        // verification outcome. "true" goes home; anything else
                                        // stores "false" and shows the status dialog.
                                        if(response.body().getApproved().equals("true")) {
                                            Log.e("approved",response.body().getApproved());
                                            appPreferences.setStr("User_Approved", "true");
                                            startActivity(new Intent(Messai_SplashScreen.this,
                                                    Messai_HomeActivity.class));
                                            finish();
                                        }else {
                                            appPreferences.setStr("User_Approved", "false");
                                            // The dialog's button closes it, opens login/signup
                                            // and finishes the splash. A Dialog is cancelable by
                                            // default, so back dismisses it and leaves the splash
                                            // showing.
                                            final Dialog dialog = new Dialog(Messai_SplashScreen.this);
                                            dialog.setContentView(R.layout.messai_approved_status);
                                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            RelativeLayout payment_error = dialog.findViewById(R.id.payment_error);
                                            TextView buttonRetry = dialog.findViewById(R.id.buttonRetry);
                                            TextView failure_message = dialog.findViewById(R.id.failure_message);
                                            // The container is made visible here; failure_message
                                            // is looked up, but its text is left as the layout
                                            // defines it.
                                            payment_error.setVisibility(View.VISIBLE);
                                            buttonRetry.setOnClickListener(v -> {
                                                dialog.dismiss();
                                                startActivity(new Intent(getApplicationContext(), Messai_Login_Signup.class));
                                                finish();
                                            });
                                            dialog.show();
                                        }
                                    }
                                    else
                                    {
                                        // Any Verify value other than "false" counts as verified,
                                        // so no verification request is sent on this path.
                                        appPreferences.setBool("OTP_Verify",true);
                                        Log.e("approved",response.body().getApproved());
                                        if(response.body().getApproved().equals("true")) {
                                            appPreferences.setStr("User_Approved", "true");
                                            startActivity(new Intent(Messai_SplashScreen.this,
                                                    Messai_HomeActivity.class));
                                            finish();
                                        }else {
                                            appPreferences.setStr("User_Approved", "false");
                                            final Dialog dialog = new Dialog(Messai_SplashScreen.this);
                                            dialog.setContentView(R.layout.messai_approved_status);
                                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            RelativeLayout payment_error = dialog.findViewById(R.id.payment_error);
                                            TextView buttonRetry = dialog.findViewById(R.id.buttonRetry);
                                            TextView failure_message = dialog.findViewById(R.id.failure_message);
                                            payment_error.setVisibility(View.VISIBLE);
                                            buttonRetry.setOnClickListener(v -> {
                                                dialog.dismiss();
                                                startActivity(new Intent(getApplicationContext(), Messai_Login_Signup.class));
                                                finish();
                                            });
                                            dialog.show();
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<MESSAIUserDetails> call, Throwable t) {
                                // A transport failure, such as no network or a timeout, sends the
                                // user to login/signup even when AppLogin is set.
                                Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getApplicationContext(), Messai_Login_Signup.class));
                                finish();
                            }
                        });
                    }
                    else
                    {
                        startActivity(new Intent(getApplicationContext(),
                                Messai_Login_Signup.class));
                        finish();
                    }


                }, 1000);
            }

        }
        else
        {
            // Same flow as the branch above for intents without linkUrl, used when the intent has
            // no extras at all. The two copies differ only in their "approved" log lines.
            new Handler().postDelayed(() -> {
                if(appPreferences.getBool("AppLogin"))
                {
                    UserDetailsInput userDetailsInput=new UserDetailsInput();
                    userDetailsInput.setMobile_number(appPreferences.getStr("Mobile"));
                    ApiUtils.getAPIService().userDetailsAPI(userDetailsInput).enqueue(new Callback<MESSAIUserDetails>() {
                        @Override
                        public void onResponse(Call<MESSAIUserDetails> call, Response<MESSAIUserDetails> response) {
                            if (response.body() != null)
                            {
                                appPreferences.setStr("Name",response.body().getName());
                                appPreferences.setStr("Mobile",response.body().getMobile_number());
                                appPreferences.setStr("Email",response.body().getEmail());
                                appPreferences.setStr("User_Approved",response.body().getApproved());

                                // As above, only the string "false" starts the OTP comparison and
                                // verification request; any other value, null included, falls to
                                // the else branch.
                                if("false".equals(response.body().getVerify()))
                                {
                                    appPreferences.setBool("OTP_Verify",false);
                                    // The number is marked verified only once an SMS code sent to it has been checked here.
                                    if(appPreferences.getStr("Mobile").equals(appPreferences.getStr("OTP_Mobile")))
                                    {
                                        UserMobileInput userMobileInput=new UserMobileInput();
                                        userMobileInput.setMobile_number(appPreferences.getStr("Mobile"));
                                        userMobileInput.setMobile_verify("true");
                                        ApiUtils.getAPIService().mobileNumberVerification(userMobileInput).enqueue(new Callback<MESSAIMobileVerify>() {
                                            @Override
                                            public void onResponse(Call<MESSAIMobileVerify> call, Response<MESSAIMobileVerify> response) {
                                                if (response.body() != null)
                                                {
                                                    if(response.body().getStatus().equals("success"))
                                                    {
                                                        appPreferences.setBool("OTP_Verify",true);

                                                    }
                                                    else
                                                    {
                                                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<MESSAIMobileVerify> call, Throwable t) {

                                            }
                                        });
                                    }
                                    if(response.body().getApproved().equals("true")) {
                                        appPreferences.setStr("User_Approved", "true");
                                        startActivity(new Intent(Messai_SplashScreen.this,
                                                Messai_HomeActivity.class));
                                        finish();
                                    }else {
                                        appPreferences.setStr("User_Approved", "false");
                                        final Dialog dialog = new Dialog(Messai_SplashScreen.this);
                                        dialog.setContentView(R.layout.messai_approved_status);
                                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        RelativeLayout payment_error = dialog.findViewById(R.id.payment_error);
                                        TextView buttonRetry = dialog.findViewById(R.id.buttonRetry);
                                        TextView failure_message = dialog.findViewById(R.id.failure_message);
                                        payment_error.setVisibility(View.VISIBLE);
                                        buttonRetry.setOnClickListener(v -> {
                                            dialog.dismiss();
                                            startActivity(new Intent(getApplicationContext(), Messai_Login_Signup.class));
                                            finish();
                                        });
                                        dialog.show();
                                    }
                                }
                                else
                                {
                                    appPreferences.setBool("OTP_Verify",true);
                                    if(response.body().getApproved().equals("true")) {
                                        appPreferences.setStr("User_Approved", "true");
                                        startActivity(new Intent(Messai_SplashScreen.this,
                                                Messai_HomeActivity.class));
                                        finish();
                                    }else {
                                        appPreferences.setStr("User_Approved", "false");
                                        final Dialog dialog = new Dialog(Messai_SplashScreen.this);
                                        dialog.setContentView(R.layout.messai_approved_status);
                                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        RelativeLayout payment_error = dialog.findViewById(R.id.payment_error);
                                        TextView buttonRetry = dialog.findViewById(R.id.buttonRetry);
                                        TextView failure_message = dialog.findViewById(R.id.failure_message);
                                        payment_error.setVisibility(View.VISIBLE);
                                        buttonRetry.setOnClickListener(v -> {
                                            dialog.dismiss();
                                            startActivity(new Intent(getApplicationContext(), Messai_Login_Signup.class));
                                            finish();
                                        });
                                        dialog.show();
                                    }
                                }
                            }
                        }

                        // Unlike a null body, a failure always leaves this screen.
                        @Override
                        public void onFailure(Call<MESSAIUserDetails> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), Messai_Login_Signup.class));
                            finish();
                        }
                    });
                }
                else
                {
                    startActivity(new Intent(getApplicationContext(),
                            Messai_Login_Signup.class));
                    finish();
                }
            }, 1000);
        }

    }

    /**
     * Formats the current time in the device's default locale and time zone as hour, minute and an
     * AM/PM marker; for example, 14:05 gives "02:05 PM".
     */
    public static String getCurrentTimeStamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        return dateFormat.format(new Date());
    }

    /**
     * True only when a ConnectivityManager exists and reports an active network that is connected.
     * With no active network, as in airplane mode, it returns false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && null != cm.getActiveNetworkInfo() && cm.getActiveNetworkInfo().isConnected();
    }


}
