/*
 * Hosts the home screen. It adds a home fragment to the home_fragments container once fine
 * location is granted. It also sets up a navigation drawer whose header shows the user name,
 * profile picture and the count of undelivered orders, and a badge with the number of locally
 * stored notifications. Each onStart zeroes the two delivery counters and fetches the user's
 * orders. The response callback tallies them, rebuilds the drawer header with the new count, and
 * shows a snackbar if any are still undelivered. User data flows through AppPreferences: the
 * user-details call stores name, mobile and email there, the drawer reads them, and logout blanks
 * them.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaifragment.MESSAIHomeFragment;
import com.valsarex.deliveryboy.messaifragment.MESSAIUserProfileFragment;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderDetails;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderDetailsInput;
import com.valsarex.deliveryboy.messaimodel.getorderstails.MESSAIGetOrder;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.MESSAIUserDetails;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.UserDetailsInput;
import com.valsarex.deliveryboy.messaimodel.user.onlinestatus.MESSAIOnlineStatus;
import com.valsarex.deliveryboy.messaimodel.user.onlinestatus.OnlineStatusInput;
import com.valsarex.deliveryboy.messainotificationdatabase.DatabaseHandler;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Messai_HomeActivity extends AppCompatActivity {

    DrawerLayout drawer;
    LinearLayout logout_container;
    TextView cart_count, logout_text;
    RelativeLayout addtocart_button, notification_layout;
    ImageView menu_button, profile_button;
    /**
     * True while the drawer is open. Only the toggle's open and close callbacks set it, and the
     * menu button reads it to decide whether to open or close the drawer.
     */
    private boolean mSlideState;
    Typeface ROBOTO_REGULAR, ROBOTO_MEDIUM, ROBOTO_BOLD, ROBOTO_SEMIBOLD;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseInAppMessaging mInAppMessaging;
    AppPreferences appPreferences;
    InstallReferrerClient mInstallReferrerClient;
    int count = 0;
    DatabaseHandler handler;
    TextView notification_count;
    Boolean isFirstTime;
    /**
     * Read only by isAllPermissionGranted, which checks each of these two entries in turn.
     */
    public static String[] ALL_REQUIRED_PERMISSION = new String[]
            {
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE
            };
    Thread thread;
    Handler mHandler;
    String TAG = "HomeActivity";
    boolean doubleBackToExitPressedOnce = false;
    NavigationView navigationView;
    View viewToAttachDisplayerTo;
    AppUpdateManager appUpdateManager;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    /**
     * Order tallies filled in by GetOrderDetails. upcoming_delivery_value feeds the drawer header
     * and the pending-orders snackbar.
     */
    int upcoming_delivery_value, completed_delivery_value;

    @Override
    public void onStart() {
        super.onStart();
        // Zeroed before the request so the counts from the new response replace those of the
        // previous start instead of adding to them.
        upcoming_delivery_value = 0;
        completed_delivery_value = 0;
        // appPreferences is already set here, because onCreate always runs before the first
        // onStart.
        GetOrderDetails();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Runs on every start, so a user who denied location is asked again each time the
            // activity comes back to the foreground. Nothing is requested once the permission is
            // granted.
            checkLocationPermission();
        }
    }

    public void checkLocationPermission() {

        // Request code 100 ties this request to the case in onRequestPermissionsResult that adds
        // the home fragment once the user grants it.
        if (ContextCompat.checkSelfPermission(Messai_HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(Messai_HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                // No explanation is shown; the permission is requested directly.
                ActivityCompat.requestPermissions(Messai_HomeActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        100);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(Messai_HomeActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        100);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only code 100, the one sent by checkLocationPermission, is handled. Any other request
        // code falls through and does nothing.
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Location permission granted, show the home screen.
                    if (ContextCompat.checkSelfPermission(Messai_HomeActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // This is the path that adds the home fragment when onCreate skipped it
                        // because location was not yet granted.
                        loadFragment(new MESSAIHomeFragment());
                    }

                } else {
                    Toast.makeText(this.getApplicationContext(), "permission denied",Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }
    /**
     * Swaps whatever is in home_fragments for the given fragment and records the transaction on
     * the back stack. A null fragment is ignored. An IllegalStateException from commit, as thrown
     * once the activity state has been saved, is printed and the swap is dropped.
     */
    private void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            try {
                FragmentManager fmgr = getSupportFragmentManager();
                FragmentTransaction trans = fmgr.beginTransaction();
                trans.replace(R.id.home_fragments, fragment);
                trans.addToBackStack(null);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unlike replaceFragment, this adds the fragment on top of whatever the container already
     * holds and leaves the back stack untouched. It therefore suits the first fragment only; two
     * calls would stack two fragments in home_fragments.
     */
    private void loadFragment(Fragment fragment){
        if(fragment != null){
            try{
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.home_fragments, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }catch (IllegalStateException ex){
                ex.printStackTrace();
            }
        }
    }


    /**
     * Must run before initDrawerMenu, because the drawer code uses menu_button, logout_text and
     * these typefaces.
     */
    private void InitializationID_Variable(){
        menu_button = findViewById(R.id.menu_button);
        notification_layout = findViewById(R.id.notification);
        notification_count = findViewById(R.id.notification_count);
        viewToAttachDisplayerTo = findViewById(R.id.displayerAttachableView);
        logout_container = findViewById(R.id.logout_container);
        logout_text = findViewById(R.id.logout_text);
        ROBOTO_MEDIUM = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-regular.ttf");
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_activity_home);
        // A local variable with the same name as the field. The token listener below captures this
        // local, not the field.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("open", "Home Screen");
        mFirebaseAnalytics.logEvent("open_screen", bundle);

        // Fetches the Firebase instance ID asynchronously and, once it arrives, sets its token as
        // the analytics user ID. Nothing happens if the fetch fails.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();
                      mFirebaseAnalytics.setUserId(newToken);

            }
        });
        //Instantiate the reference to FirebaseInAppMessaging instance
        mInAppMessaging = FirebaseInAppMessaging.getInstance();
        //Enable the collection of data for FIAM in this app
        mInAppMessaging.setAutomaticDataCollectionEnabled(true);
        //Allow the display of FIAM for this app
        mInAppMessaging.setMessagesSuppressed(false);
        appPreferences = new AppPreferences(Messai_HomeActivity.this);
        InitializationID_Variable();

        // Before Android M, permissions are granted at install, so the home fragment is added
        // right away. From M on, it is added here only if location is already granted. Otherwise
        // it is added in onRequestPermissionsResult after the user grants request 100. A
        // recreated activity gets its fragment back from the saved state.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (savedInstanceState == null && ContextCompat.checkSelfPermission(Messai_HomeActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                loadFragment(new MESSAIHomeFragment());
            }
        }else if(savedInstanceState == null) {
            loadFragment(new MESSAIHomeFragment());
        }

        isFirstTime = appPreferences.getBool("isFirstTime");
        // Connects to the Play Store install referrer service. The result arrives later in
        // onInstallReferrerSetupFinished, after onCreate has returned.
        mInstallReferrerClient = InstallReferrerClient.newBuilder(this).build();
        mInstallReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                Log.d(TAG, "SERVICE_CONNECTED");
                switch (responseCode) {
                    // On OK the referrer string and its two timestamps are only logged before the
                    // connection is closed. endConnection is called in this case alone.
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established, proceed to retrieve InstallReferrer
                        try {
                            ReferrerDetails response = mInstallReferrerClient.getInstallReferrer();
                            Log.d(TAG, response.getInstallReferrer());
                            Log.d(TAG, String.valueOf(response.getInstallBeginTimestampSeconds()));
                            Log.d(TAG, String.valueOf(response.getReferrerClickTimestampSeconds()));
                            mInstallReferrerClient.endConnection();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available in the current Play Store app.
                        Log.d(TAG, "FEATURE_NOT_SUPPORTED");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        Log.d(TAG, "SERVICE_UNAVAILABLE");
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.d(TAG, "SERVICE_DISCONNECTED");
            }
        });
        // Looks up notification_count again, after InitializationID_Variable already found it, and
        // gives it the medium font loaded afresh from assets.
        notification_count = findViewById(R.id.notification_count);
        notification_count.setTypeface(Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-medium.ttf"));

        // The badge counts the rows the DatabaseHandler returns for the "Notification" key. The
        // count is taken here in onCreate only.
        handler = new DatabaseHandler(Messai_HomeActivity.this);
        // Rules for the badge: a stored count above 10 shows "10+", and a count from 1 to 10 shows
        // the number itself. With 14 notifications the badge reads "10+", and with 3 it reads "3".
        // With none, the badge is hidden.
        if(handler.getAllNews("Notification").size() != 0 && handler.getAllNews("Notification").size() > 10){
            notification_count.setVisibility(View.VISIBLE);
            notification_count.setText("10+");
        }else if(handler.getAllNews("Notification").size() != 0 && handler.getAllNews("Notification").size() <= 10){
            notification_count.setVisibility(View.VISIBLE);
            notification_count.setText(""+handler.getAllNews("Notification").size());
        }else if(handler.getAllNews("Notification").size() == 0){
            notification_count.setVisibility(View.GONE);
        }

        notification_layout.setOnClickListener(v -> {
            startActivity(new Intent(Messai_HomeActivity.this, Messai_NotificationActivity.class));
        });

        // Must follow InitializationID_Variable and the creation of appPreferences, since the
        // drawer header reads both. getUserDetails then refreshes the stored profile fields in the
        // background.
        initDrawerMenu();
        getUserDetails();
    }

    private void initDrawerMenu()
    {
        drawer = findViewById(R.id.drawer_layout);

        // Subclassed only to record the drawer's open state in mSlideState, which the custom menu
        // button relies on.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mSlideState = true;
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                mSlideState = false;
            }
        };

        // setDrawerListener replaces any earlier drawer listener. syncState aligns the toggle with
        // whether the drawer is currently open.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        menu_button.setOnClickListener(v -> {
            if (mSlideState)
            {
                drawer.closeDrawer(Gravity.START);
            }
            else
            {
                drawer.openDrawer(Gravity.START);
            }
        });
        InitializeNavigation();
    }
    /**
     * Fills the drawer header and wires the drawer clicks. It first runs from initDrawerMenu
     * during onCreate, while upcoming_delivery_value is still 0. Each order-details response runs
     * it again with the fresh count, which also starts a new profile-image request and
     * re-registers every listener.
     */
    private void InitializeNavigation()
    {
        navigationView = findViewById(R.id.main_drawer);
        View headerView = navigationView.getHeaderView(0);

        TextView user_name = headerView.findViewById(R.id.user_name);
        CircleImageView profile = headerView.findViewById(R.id.profile);
        LinearLayout allotedOrder = headerView.findViewById(R.id.allotedOrder);
        TextView allotedOrderValue = headerView.findViewById(R.id.allotedOrderValue);

        allotedOrderValue.setTypeface(ROBOTO_MEDIUM);
        user_name.setTypeface(ROBOTO_SEMIBOLD);
        logout_text.setTypeface(ROBOTO_MEDIUM);

        getProfileImage(profile);
        navigationView.getMenu();

        // A non-blank stored mobile number is taken to mean a logged-in user, so the header shows
        // the stored name and the button reads logout. Otherwise it shows the app name and a login
        // label.
        if(!"".equals(appPreferences.getStr("Mobile"))){
            user_name.setText(appPreferences.getStr("Name"));
            logout_text.setText(getResources().getString(R.string.logout_text));
        }else {
            user_name.setText(getResources().getString(R.string.app_name));
            logout_text.setText(R.string.login_text);
        }

        // Login and logout share this handler. It clears the login flag and the stored mobile,
        // email and name, then opens the login screen and finishes this activity. Because Mobile
        // is blanked, the next InitializeNavigation shows the login state.
        logout_container.setOnClickListener(v -> {
            appPreferences.setBool("AppLogin", false);
            appPreferences.setStr("Mobile", "");
            appPreferences.setStr("Email", "");
            appPreferences.setStr("Name", "");
            startActivity(new Intent(Messai_HomeActivity.this, Messai_UserLogin.class));
            finish();
        });

        allotedOrderValue.setText(String.valueOf(upcoming_delivery_value));
        // Tab position 0 is the same tab that the pending-orders snackbar in GetOrderDetails
        // opens.
        allotedOrder.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), Messai_OrderTabActivity.class).putExtra("tab_position", 0));
        });
        navigationView.setNavigationItemSelectedListener((MenuItem menuItem) ->
        {
            // Returning true keeps the tapped item shown as selected. The drawer closes after the
            // action has been started.
            menuItem.setChecked(true);
            displayActivity(menuItem.getItemId());
            drawer.closeDrawers();
            return true;
        });
    }
    /**
     * Dashboard opens its own activity. My profile swaps the profile fragment into home_fragments,
     * and onBackPressed later swaps it back for a new home fragment. Any other menu id does
     * nothing.
     */
    private void displayActivity(int id)
    {
        switch (id) {

            case R.id.dashboard:
                startActivity(new Intent(getApplicationContext(), Messai_Dashboard.class));
                break;
            case R.id.my_profile:
                replaceFragment(new MESSAIUserProfileFragment());
                break;

        }}

    /**
     * Back is handled in this order: close an open drawer first, then swap the profile fragment
     * for home, and otherwise use the two-press exit. The first press only sets the flag, for two
     * seconds, and shows a toast.
     */
    @Override
    public void onBackPressed() {
        // Looks the drawer up by id again instead of using the field; both refer to the same view.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START))
        {
            drawer.closeDrawers();
        }
        else
        {
            // Checks which fragment currently sits in the container. A profile fragment is
            // replaced by a fresh home fragment rather than popped from the back stack.
            Fragment section = this.getSupportFragmentManager().findFragmentById(R.id.home_fragments);
            if (section instanceof MESSAIUserProfileFragment) {
                Log.i("MainActivity", "popping backstack");
                replaceFragment(new MESSAIHomeFragment());
            } else {
                Log.i("MainActivity", "nothing on backstack, calling super");
                // Reached on a second press within two seconds. If USER_STATUS is true, the
                // launcher home screen is brought forward and this activity stays alive behind it;
                // otherwise the activity finishes.
                if (doubleBackToExitPressedOnce) {
                    if(appPreferences.getBool("USER_STATUS")){
                        Intent a = new Intent(Intent.ACTION_MAIN);
                        a.addCategory(Intent.CATEGORY_HOME);
                        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(a);
                    }else {
                        finish();
                    }

                    return;
                } else {
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "Please click exit button again", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
                }
            }
        }
    }



    /**
     * Sends the status and coordinates for the given mobile number. The server's message is logged
     * whether or not it reports success, and a network failure is ignored.
     */
    private void updateOnlineStatus(String mobile_number, String status, String latitude, String longitude){
        OnlineStatusInput input = new OnlineStatusInput();
        input.setMobile_number(mobile_number);
        input.setStatus(status);
        input.setLatitude(latitude);
        input.setLongitude(longitude);
        ApiUtils.getAPIService().onlineStatusUpdate(input).enqueue(new Callback<MESSAIOnlineStatus>() {
            @Override
            public void onResponse(Call<MESSAIOnlineStatus> call, Response<MESSAIOnlineStatus> response) {
                if(response.body() != null){
                    if(response.body().getStatus().equals("success")){
                        Log.e("Online Status Update", response.body().getMessage());
                    }else {
                        Log.e("Online Status Update", response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MESSAIOnlineStatus> call, Throwable t) {

            }
        });
    }
    /**
     * Returns true only when there is an active network that reports itself connected; returns
     * false when there is no active network.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager)  this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The update check runs one second after every resume. Each run creates a new
        // AppUpdateManager and registers the install listener on it; onPause unregisters it.
        final int delay = 1000; //milliseconds

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    appUpdateManager = AppUpdateManagerFactory.create(Messai_HomeActivity.this);
                    appUpdateManager.registerListener(installStateUpdatedListener);
                    appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                            (info) -> {
                                // An update is available and may be installed as a flexible
                                // update. The indefinite snackbar stays until the user taps Update
                                // Now, which starts the flow with request code 100. Download
                                // progress then reaches installStateUpdatedListener.
                                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                        && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                    Snackbar snackbar = Snackbar.make(viewToAttachDisplayerTo, "Update Avaliable of " + getResources().getString(R.string.app_name), Snackbar.LENGTH_INDEFINITE).setAction("Update Now", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE,
                                                        Messai_HomeActivity.this, 100);
                                            } catch (IntentSender.SendIntentException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    snackbar.setActionTextColor(Color.RED);
                                    View view = snackbar.getView();
                                    TextView text = view.findViewById(R.id.snackbar_text);
                                    text.setTextColor(Color.YELLOW);
                                    snackbar.show();
                                }else if (info.installStatus() == InstallStatus.DOWNLOADED) {
                                    Snackbar snackbar = Snackbar.make(viewToAttachDisplayerTo, "Update Avaliable of " + getResources().getString(R.string.app_name), Snackbar.LENGTH_INDEFINITE).setAction("Install Now", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (appUpdateManager != null) {
                                            appUpdateManager.completeUpdate();
                                        }
                                        }
                                    });
                                    snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
                                    snackbar.show();
                                } else {
                                    Log.e(TAG, "checkForAppUpdateAvailability: something else");
                                }
                            }
                    );
                }
            }, delay);

    }

    /**
     * Registered on each new AppUpdateManager in onResume and removed in onPause. A finished
     * download shows the install snackbar. On INSTALLED the listener unregisters itself, and every
     * other status is only logged.
     */
    InstallStateUpdatedListener installStateUpdatedListener = new
            InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState state) {
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        Snackbar snackbar = Snackbar.make(viewToAttachDisplayerTo, "Update Avaliable of " + getResources().getString(R.string.app_name), Snackbar.LENGTH_INDEFINITE).setAction("Install Now", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (appUpdateManager != null) {
                                    appUpdateManager.completeUpdate();
                                }
                            }
                        });
                        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
                        snackbar.show();
                    } else if (state.installStatus() == InstallStatus.INSTALLED) {
                        if (appUpdateManager != null) {
                            appUpdateManager.unregisterListener(installStateUpdatedListener);
                        }
                    } else {
                        Log.i(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
                    }
                }
            };

    /**
     * Same test as isConnectingToInternet, but static, so it takes any Context. A missing
     * ConnectivityManager is treated as no network.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = ((ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Scans every running service the system reports and matches on the fully qualified class
     * name. Returns false if none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Below Android M there are no runtime permissions, so it returns true. From M on it returns
     * false for an empty list, and otherwise returns true only when each listed permission is
     * granted.
     */
    public static boolean isAllPermissionGranted(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ALL_REQUIRED_PERMISSION.length == 0)
                return false;
            for (String s : ALL_REQUIRED_PERMISSION) {
                if (ActivityCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // appUpdateManager stays null until the first delayed update check in onResume has run,
        // hence the null check.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * Sends the stored mobile number and tallies the returned orders. Delivered counts as
     * completed, Cancelled counts nowhere, and any other status counts as upcoming. For example,
     * statuses Delivered, Delivered, Cancelled and Packed give completed 2 and upcoming 1. It then
     * rebuilds the drawer header and, when upcoming is above 0, shows an indefinite snackbar
     * linking to the orders screen.
     */
    private void GetOrderDetails(){
        GetOrderDetailsInput input = new GetOrderDetailsInput();
        input.setMobile_number(appPreferences.getStr("Mobile"));
        try{
            ApiUtils.getAPIService().getOrderDetails(input).enqueue(new Callback<GetOrderDetails>() {
                @Override
                public void onResponse(Call<GetOrderDetails> call, Response<GetOrderDetails> response) {
                    if(response.body() != null){
                        // A "fail" status only logs the server message; the order list is still
                        // read after it.
                        if(response.body().getStatus() != null && response.body().getStatus().equals("fail")){
                            Log.e("Delivery",response.body().getMessage() );
                        }
                        ArrayList<MESSAIGetOrder> lapGetOrders = response.body().getLapGetOrders();
                        for(int i=0;i < lapGetOrders.size(); i++){
                            MESSAIGetOrder order = lapGetOrders.get(i);
                            if(order.getOrder_status().equals("Delivered") && !order.getOrder_status().equals("Cancelled")){
                                completed_delivery_value++;
                            }else if(!order.getOrder_status().equals("Delivered") && !order.getOrder_status().equals("Cancelled")){
                                upcoming_delivery_value++;
                            }

                        }
                        // Rerun so the header shows the new upcoming count. This also requests the
                        // profile image again.
                        InitializeNavigation();
                        if(upcoming_delivery_value != 0){
                            Snackbar snackbar = Snackbar.make(viewToAttachDisplayerTo, "You have " + upcoming_delivery_value + " orders to be delivered", Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction("View", v -> {
                                startActivity(new Intent(getApplicationContext(), Messai_OrderTabActivity.class).putExtra("tab_position", 0));
                            });
                            snackbar.setActionTextColor(getResources().getColor(R.color.option_select));
                            snackbar.show();

                        }

                    }
                }

                @Override
                public void onFailure(Call<GetOrderDetails> call, Throwable t) {
                    // Any call failure, not just a lost connection, shows the no-internet toast.
                    // The counters then keep the zeros set in onStart.
                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Copies name, mobile, email and approval flag from the server into AppPreferences. The drawer
     * header is not redrawn here, so new values appear the next time InitializeNavigation runs,
     * such as after the order response. Failures are ignored.
     */
    public void getUserDetails(){
        UserDetailsInput input = new UserDetailsInput();
        input.setMobile_number(appPreferences.getStr("Mobile"));
        ApiUtils.getAPIService().userDetailsAPI(input).enqueue(new Callback<MESSAIUserDetails>() {
            @Override
            public void onResponse(Call<MESSAIUserDetails> call, Response<MESSAIUserDetails> response) {
               if(response.body() != null){
                   appPreferences.setStr("Name", response.body().getName());
                   appPreferences.setStr("Mobile", response.body().getMobile_number());
                   appPreferences.setStr("Email", response.body().getEmail());
                   appPreferences.setStr("User_Approved", response.body().getApproved());
               }
            }

            @Override
            public void onFailure(Call<MESSAIUserDetails> call, Throwable t) {

            }
        });

    }
    /**
     * Issues its own user-details request just for the image URL. A null or empty URL shows the
     * bundled placeholder image, and a failed call leaves the view unchanged.
     */
    private void getProfileImage(CircleImageView profile){
        UserDetailsInput input = new UserDetailsInput();
        input.setMobile_number(appPreferences.getStr("Mobile"));
        ApiUtils.getAPIService().userDetailsAPI(input).enqueue(new Callback<MESSAIUserDetails>() {
            @Override
            public void onResponse(Call<MESSAIUserDetails> call, Response<MESSAIUserDetails> response) {
                if(response.body() != null){
                   if(response.body().getProfile_image() != null && !response.body().getProfile_image().isEmpty()){
                       Picasso.get().load(response.body().getProfile_image()).into(profile);
                   }else {
                       profile.setImageResource(R.drawable.img_profile);
                   }
                }
            }

            @Override
            public void onFailure(Call<MESSAIUserDetails> call, Throwable t) {

            }
        });
    }

}
