/*
 * Signs a delivery user in with a country-coded mobile number and password, then routes them by
 * account state. Text watchers flag bad input as the user types, but the login button re-reads
 * every field itself, fetches the Firebase messaging token and only then calls LoginDetails.
 * LoginDetails chains up to three Retrofit requests (login, user details, then optionally marking
 * the mobile verified) and saves results into AppPreferences at each step. Approved users reach
 * the home screen; others get a dialog that leads back to the login/sign-up choice screen.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;
import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.MESSAIUserDetails;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.UserDetailsInput;
import com.valsarex.deliveryboy.messaimodel.user.login.MESSAIUserLogin;
import com.valsarex.deliveryboy.messaimodel.user.login.UserLoginInput;
import com.valsarex.deliveryboy.messaimodel.user.mobileverify.MESSAIMobileVerify;
import com.valsarex.deliveryboy.messaimodel.user.mobileverify.UserMobileInput;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Messai_UserLogin extends AppCompatActivity {

    Typeface ROBOTO_SEMIBOLD, ROBOTO_BOLD, ROBOTO_MEDIUM, ROBOTO_REGULAR;
    TextView login_title, signup_button, forgot_password;
    AppCompatEditText mobile,password;
    /**
     * All three start empty. The watchers refresh mobile_text and password_text only when input
     * passes their checks, but the login button overwrites all three from the widgets before use,
     * so the watchers' copies never reach a request.
     */
    String mobile_text = "", password_text = "", country_code = "";
    CountryCodePicker countryCodePicker;
    Button login_button;
    AppPreferences appPreferences;

    /**
     * Accepts 7 to 13 characters that are not made entirely of letters; the pattern only rejects
     * all-letter strings, so mixed text such as "98abc765" passes. Example: "98765" (5 chars)
     * fails on length, "9876543210" (10) passes, and "+919876543210" (13) is the longest allowed.
     */
    private boolean isValidMobile(String mobile) {

        String regEx = "[a-zA-Z]+";

        return !Pattern.matches(regEx, mobile) && mobile.length() > 6 && mobile.length() <= 13;
    }

    /**
     * Anything under four characters is short, so "abc" is flagged and "abcd" is not; empty input
     * also counts as short.
     */
    private boolean isShortPassword(String password) {
        return password.length() < 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before InitializationID_Variable, whose findViewById calls return null without
        // an inflated layout.
        setContentView(R.layout.messai_user_login);

        // Logs an "open_screen" event with open="Login Screen" every time onCreate runs, which
        // includes re-creation after a configuration change such as rotation.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("open", "Login Screen");
        mFirebaseAnalytics.logEvent("open_screen", params);

        // Must run before any listener below is attached, because it assigns the views and
        // appPreferences those listeners use.
        InitializationID_Variable();

        // Keeps country_code in step with the picker; the login button reads the picker again
        // anyway, so this value mainly feeds the log.
        countryCodePicker.setOnCountryChangeListener(() -> {
            country_code = countryCodePicker.getSelectedCountryCodeWithPlus();
            Log.e("country_code", country_code);
        });

        mobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error only annotates the field; the login button does not consult these
                // checks and blocks only on empty fields.
                if (!isValidMobile(s.toString())) {
                    mobile.setError("Enter Valid Mobile Number");
                } else {
                    mobile_text = mobile.getText().toString();
                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (isShortPassword(s.toString())) {
                    password.setError("Enter the Password with minimum 4 digit");
                } else {
                    password_text = password.getText().toString();
                }
            }
        });

        // Reads mobile, password and country code fresh from the widgets on each tap, so values
        // typed after the last valid watcher update are still used.
        login_button.setOnClickListener(v -> {
            mobile_text = mobile.getText().toString();
            password_text = password.getText().toString();
            country_code = countryCodePicker.getSelectedCountryCodeWithPlus();

            // Empty mobile is tested before empty password, so one tap shows at most one toast;
            // length and letter rules from the watchers are not enforced here.
            if (mobile.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter the Mobile Number", Toast.LENGTH_SHORT).show();
            } else {
                if (password.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter the Password", Toast.LENGTH_SHORT).show();
                } else {
                    if (mobile_text == null || password_text == null) {
                        return;
                    }
                    // The token fetch is asynchronous and the listener is scoped to this activity,
                    // so it is removed if the activity stops before the token arrives and no login
                    // is sent. No failure listener is attached, so a failed token fetch leaves the
                    // tap with no visible result.
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnSuccessListener(Messai_UserLogin.this, instanceIdResult -> {
                                String fcm_Token = instanceIdResult.getToken();
                                // Plain concatenation: "+91" and "9876543210" give
                                // "+919876543210", the same string later stored as "Mobile" and
                                // sent to the details request.
                                String final_mob = country_code+mobile_text;
                                LoginDetails(final_mob, password_text, fcm_Token);
                                // Runs right after the login request is enqueued, not after its
                                // response.
                                hideKeyboard();
                            });
                }
            }
        });

        signup_button.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), Messai_UserSignUp.class));
            // Finishing removes the login screen from the back stack, so Back from sign-up does
            // not return here.
            finish();
        });

        forgot_password.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), Messai_ForgetPassword.class));
            // Same as sign-up: this screen is finished so it is not reachable with Back.
            finish();
        });
    }


    /**
     * Needs the focused view's window token; with nothing focused the keyboard is left showing.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Posts the number, password and messaging token to the login API; on a "success" status it
     * stores credentials, then fetches user details to decide between verification, the home
     * screen and the not-approved dialog.
     */
    private void LoginDetails(String final_mob, String password_text, String fcm_token) {

        // The try covers only building and enqueuing the call; the callbacks run later, on the
        // main thread under Retrofit's Android default, outside this block, which is why they can
        // show toasts and start activities directly.
        try {
            UserLoginInput userLoginInput = new UserLoginInput();
            userLoginInput.setMobile_number(final_mob);
            userLoginInput.setPassword(password_text);
            userLoginInput.setFcm_token(fcm_token);

            Call<MESSAIUserLogin> call = ApiUtils.getAPIService().userLoginAPI(userLoginInput);
            call.enqueue(new Callback<MESSAIUserLogin>() {
                @Override
                public void onResponse(Call<MESSAIUserLogin> call, Response<MESSAIUserLogin> response) {
                    // A null body, as with a non-2xx HTTP reply, is ignored silently: no toast and
                    // no navigation.
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            Toast.makeText(Messai_UserLogin.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // Stored as soon as login succeeds, before user details arrive, so
                            // AppLogin stays true even if the details request below fails.
                            appPreferences.setStr("Mobile", final_mob);
                            appPreferences.setHashed("Password", password_text);
                            appPreferences.setBool("AppLogin", true);

                            UserDetailsInput userDetailsInput = new UserDetailsInput();
                            userDetailsInput.setMobile_number(final_mob);

                            // The details request is keyed by the same combined number that just
                            // logged in.
                            ApiUtils.getAPIService().userDetailsAPI(userDetailsInput).enqueue(new Callback<MESSAIUserDetails>() {
                                @Override
                                public void onResponse(Call<MESSAIUserDetails> call, Response<MESSAIUserDetails> response) {
                                    if (response.body() != null) {
                                        appPreferences.setStr("Name", response.body().getName());
                                        // Overwrites the stored number with the server's copy; the
                                        // OTP_Mobile comparison below reads this value, not
                                        // final_mob.
                                        appPreferences.setStr("Mobile", response.body().getMobile_number());
                                        appPreferences.setStr("Email", response.body().getEmail());
                                        appPreferences.setStr("User_Approved", response.body().getApproved());
                                        // Only the literal string "false" takes this branch; any
                                        // other value, including null, falls to the branch that
                                        // marks the number verified.
                                        if ("false".equals(response.body().getVerify())) {
                                            appPreferences.setBool("OTP_Verify", false);
                                            // The number is marked verified only once an SMS code sent to it has been checked here.
                                            if (appPreferences.getStr("Mobile").equals(appPreferences.getStr("OTP_Mobile"))) {
                                                UserMobileInput userMobileInput = new UserMobileInput();
                                                userMobileInput.setMobile_number(appPreferences.getStr("Mobile"));
                                                userMobileInput.setMobile_verify("true");
                                                // Fire-and-forget: the approval check below does not
                                                // wait for it, so OTP_Verify can still be false when
                                                // the home screen opens and turns true only later if
                                                // the server replies "success". Failures leave it
                                                // false and show nothing.
                                                ApiUtils.getAPIService().mobileNumberVerification(userMobileInput).enqueue(new Callback<MESSAIMobileVerify>() {
                                                    @Override
                                                    public void onResponse(Call<MESSAIMobileVerify> call, Response<MESSAIMobileVerify> response) {
                                                        if (response.body() != null) {
                                                            if (response.body().getStatus().equals("success")) {
                                                                appPreferences.setBool("OTP_Verify", true);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<MESSAIMobileVerify> call, Throwable t) {

                                                    }
                                                });
                                            }

                                            // Only an exact "true" counts as approved; any other
                                            // value shows the dialog instead.
                                            if (response.body().getApproved().equals("true")) {
                                                appPreferences.setStr("User_Approved", "true");
                                                startActivity(new Intent(Messai_UserLogin.this, Messai_HomeActivity.class));
                                                finish();
                                            } else {

                                                appPreferences.setStr("User_Approved", "false");

                                                // The dialog's retry button leads to
                                                // Messai_Login_Signup and finishes this screen;
                                                // cancelling the dialog with Back or an outside tap
                                                // just closes it and leaves the user here.
                                                final Dialog dialog = new Dialog(Messai_UserLogin.this);
                                                dialog.setContentView(R.layout.messai_approved_status2);
                                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                                RelativeLayout failure_layout = dialog.findViewById(R.id.payment_error);
                                                TextView buttonRetry = dialog.findViewById(R.id.buttonRetry);
                                                TextView failure_message = dialog.findViewById(R.id.failure_message);
                                                // The error panel inside the dialog layout is made
                                                // visible explicitly here.
                                                failure_layout.setVisibility(View.VISIBLE);

                                                buttonRetry.setOnClickListener(v -> {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(getApplicationContext(), Messai_Login_Signup.class));
                                                    finish();
                                                });
                                                dialog.show();
                                            }
                                        } else {

                                            // Any verify value other than "false" marks the number
                                            // verified locally without contacting the server.
                                            appPreferences.setBool("OTP_Verify", true);
                                            // Same approval rule as the unverified branch: only
                                            // "true" opens the home screen.
                                            if (response.body().getApproved().equals("true")) {
                                                appPreferences.setStr("User_Approved", "true");
                                                Log.e("mobile_number", final_mob);
                                                Log.e("fcm_token", fcm_token);
                                                Log.e("country_code", countryCodePicker.getSelectedCountryCodeWithPlus());
                                                startActivity(new Intent(Messai_UserLogin.this, Messai_HomeActivity.class));
                                                finish();
                                            } else {

                                                appPreferences.setStr("User_Approved", "false");

                                                // Same not-approved dialog as above, with retry
                                                // leading to Messai_Login_Signup.
                                                final Dialog dialog = new Dialog(Messai_UserLogin.this);
                                                dialog.setContentView(R.layout.messai_approved_status2);
                                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                                RelativeLayout failure_layout = dialog.findViewById(R.id.payment_error);
                                                TextView buttonRetry = dialog.findViewById(R.id.buttonRetry);
                                                TextView failure_message = dialog.findViewById(R.id.failure_message);
                                                failure_layout.setVisibility(View.VISIBLE);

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
                                    // Details failure only shows a toast; the login preferences
                                    // saved earlier remain, while Name, Email and User_Approved
                                    // keep whatever they held before.
                                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // A non-success status shows the server's own message, such as a
                            // wrong-password reason, and stores nothing.
                            Toast.makeText(Messai_UserLogin.this.getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MESSAIUserLogin> call, Throwable t) {
                    // Network or conversion failure of the login call; no preferences have been
                    // written at this point.
                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, creates the shared AppPreferences and applies two fonts loaded from the
     * app's assets; ROBOTO_SEMIBOLD and ROBOTO_BOLD are not assigned here.
     */
    private void InitializationID_Variable() {
        login_title = findViewById(R.id.login_title);
        countryCodePicker = findViewById(R.id.country_picker);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        forgot_password = findViewById(R.id.forgot_password);
        login_button = findViewById(R.id.login_button);
        signup_button = findViewById(R.id.signup_button);

        appPreferences = new AppPreferences(Messai_UserLogin.this);

        ROBOTO_MEDIUM = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-regular.ttf");

        // CountryCodePicker takes its font through its own setTypeFace method rather than a
        // TextView setter.
        countryCodePicker.setTypeFace(ROBOTO_MEDIUM);
        login_title.setTypeface(ROBOTO_MEDIUM);
        mobile.setTypeface(ROBOTO_REGULAR);
        password.setTypeface(ROBOTO_REGULAR);
        forgot_password.setTypeface(ROBOTO_REGULAR);
        login_button.setTypeface(ROBOTO_MEDIUM);
        signup_button.setTypeface(ROBOTO_MEDIUM);
    }
}
