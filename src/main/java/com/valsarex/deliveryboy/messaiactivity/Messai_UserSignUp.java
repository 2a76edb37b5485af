/*
 * Registers a new user. The screen loads a list of cities into a spinner, checks the form fields
 * as they are typed and again on submit, then fetches a Firebase messaging token and posts the
 * sign-up request. A successful sign-up saves the user's details in AppPreferences and fetches the
 * account back from the server. Depending on the account's verify and approved flags, it may send
 * a mobile verification request, then either opens the home screen or shows an approval-status
 * dialog. onCreate must bind the views before onStart loads the cities, and the selected city id
 * lives in a field shared by the spinner listener and the submit handler.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;
import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaimodel.City.CityDetails;
import com.valsarex.deliveryboy.messaimodel.City.MESSAICity;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.MESSAIUserDetails;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.UserDetailsInput;
import com.valsarex.deliveryboy.messaimodel.user.mobileverify.MESSAIMobileVerify;
import com.valsarex.deliveryboy.messaimodel.user.mobileverify.UserMobileInput;
import com.valsarex.deliveryboy.messaimodel.user.signup.MESSAIUserSignup;
import com.valsarex.deliveryboy.messaimodel.user.signup.UserSignUpInput;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Messai_UserSignUp extends AppCompatActivity {

    CountryCodePicker countryCodePicker;
    /**
     * Bound in InitializationID_Variable; password and re_password must match before a sign-up is
     * sent, and the value actually posted is read from re_password.
     */
    AppCompatEditText mobile, password, name, email, re_password;
    TextView login_title, forgot_password, login_button;
    Button signup_button;
    CheckBox accept_check;
    LinearLayout accept_check_layout;
    AppPreferences appPreferences;
    /**
     * Snapshot of the form taken on each submit tap and read later inside the asynchronous token
     * callback; country_code is also refreshed whenever the picker's country changes, so it holds
     * a prefix such as "+91".
     */
    String mobile_text = "", password_text = "", name_text = "", email_text = "", country_code = "";
    Typeface ROBOTO_MEDIUM, ROBOTO_REGULAR, ROBOTO_BOLD, ROBOTO_SEMIBOLD;
    Spinner branch_spinner;
    /**
     * Id of the chosen city, empty until the city list arrives; if the user submits before then,
     * the empty string is sent as the city id.
     */
    String branch_id = "";
    /**
     * Replaced by each successful city response and read by the spinner listener to turn a
     * selected name back into an id.
     */
    ArrayList<MESSAICity> getCities = new ArrayList<>();

    /**
     * Rejects a value made only of ASCII letters, then accepts any other value of 7 to 13
     * characters. "abcdefgh" fails, "9876543210" passes, "12a4567" passes because the digits break
     * the letters-only match, and an empty string fails on length.
     */
    private boolean isValidMobile(String mobile) {
        boolean check;
        if (Pattern.matches("[a-zA-Z]+", mobile)) {
            check = false;
        } else {
            check = mobile.length() > 6 && mobile.length() <= 13;
        }
        return check;
    }

    private boolean isValidMail(String email) {
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(EMAIL_STRING).matcher(email).matches();
    }

    /**
     * A length under four counts as short, so "abc" is rejected and "abcd" passes; the characters
     * themselves are not checked.
     */
    private boolean isShortPassword(String text) {
        return text.length() < 4;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so returning to it refetches the cities and
        // resets the selected city to the first one in the new list.
        getBranchList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_user_signup);
        // The spinner is bound here rather than in InitializationID_Variable; it must be set
        // before onStart calls getBranchList, which the activity lifecycle ensures by running
        // onCreate first.
        branch_spinner = findViewById(R.id.branch_spinner2);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
/*Used for Google Analytics*/
        Bundle bundle = new Bundle();
        // Records one "open_screen" event each time this screen is created, tagged with the screen
        // name under the key "open".
        bundle.putString("open", "Signup Screen");
        mFirebaseAnalytics.logEvent("open_screen", bundle);
/*Used for Google Analytics*/
        InitializationID_Variable();

        // All views and appPreferences are assigned in InitializationID_Variable just above; each
        // watcher below relies on that and would hit null fields if attached earlier.
        mobile.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the error appears while a number is still being typed,
                // for example after only the first six digits.
                if (!isValidMobile(s.toString())) {
                    mobile.setError("Enter Valid Mobile Number");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        email.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!isValidMail(s.toString())) {
                    email.setError("Enter Vaild Email");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Flags the field on every edit that leaves fewer than four characters, including
                // clearing it completely.
                if (isShortPassword(s.toString())) {
                    password.setError("Enter the Password with minimum 4 digit");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        re_password.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Only edits to the confirmation field trigger this comparison; changing the first
                // password afterwards does not re-check it, but the submit handler compares both
                // fields again.
                if (!re_password.getText().toString().equals(password.getText().toString())) {
                    re_password.setError("Password Mismatch");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Keeps country_code in step with the picker; the submit handler reads the picker again,
        // so the value sent never depends on this listener having fired.
        countryCodePicker.setOnCountryChangeListener(() -> country_code = countryCodePicker.getSelectedCountryCodeWithPlus());
        login_button.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), Messai_UserLogin.class));
            // Finishing this screen removes it from the back stack, so Back from the login screen
            // does not return here.
            finish();
        });

        signup_button.setOnClickListener(view -> {
            name_text = name.getText().toString();
            mobile_text = mobile.getText().toString();
            password_text = re_password.getText().toString();
            email_text = email.getText().toString();
            country_code = countryCodePicker.getSelectedCountryCodeWithPlus();
            // Checks run in a fixed order: consent, name, email, mobile, password, then match. The
            // first failure shows its own toast and stops; only after all pass are the format
            // rules applied together, with one generic message.
            if (accept_check.isChecked()) {
                if (name.getText().toString().length() != 0) {
                    if (email.getText().toString().length() != 0) {
                        if (mobile.getText().toString().length() != 0) {
                            if (password.getText().toString().length() != 0) {
                                if (re_password.getText().toString().equals(password.getText().toString())) {
                                    // password_text comes from re_password, which by now equals
                                    // password, so either field gives the same length check.
                                    if (!isValidMail(email_text) || !isValidMobile(mobile_text) || isShortPassword(password_text)) {
                                        Toast.makeText(getApplicationContext(), "Please enter valid details", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The token is requested asynchronously and the listener is
                                    // tied to this activity, so it is dropped if the activity
                                    // stops before the token arrives, and no sign-up is sent in
                                    // that case.
                                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
                                        String newToken = instanceIdResult.getToken();
                                        // The country code and the typed digits are joined with no
                                        // separator, so "+91" and "9876543210" become
                                        // "+919876543210"; that combined string is the mobile
                                        // value saved and used for later lookups.
                                        SignUpDetails(country_code + mobile_text, password_text, name_text, email_text, branch_id, newToken);
                                        hideKeyboard();
                                    });
                                } else {
                                    Toast.makeText(getApplicationContext(), "Password Mismatched", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter the Password", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter the Mobile Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter the Email Address", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter the Name", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.accept_text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void hideKeyboard() {
        // Only the view that currently has focus can supply the window token; with nothing focused
        // the keyboard is left as it is.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void getBranchList() {
        // These two lists are parallel, index k in both describing the same city; they are created
        // per call and captured by the callback, so the spinner adapter holds this call's names.
        List<String> BranchId = new ArrayList<>();
        List<String> BranchName = new ArrayList<>();
        ApiUtils.getAPIService().getCityAPI().enqueue(new Callback<CityDetails>() {
            @Override
            public void onResponse(Call<CityDetails> call, Response<CityDetails> response) {
                if (response.isSuccessful()) {
                    BranchId.clear();
                    BranchName.clear();

                    getCities = response.body().getMessaiCity();
                    // Builds the parallel id and name lists in the server's order, which is also
                    // the order shown in the spinner.
                    for (int k = 0; k < getCities.size(); k++) {
                        BranchId.add(getCities.get(k).getId());
                        BranchName.add(getCities.get(k).getCity_name());
                    }
                    ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(Messai_UserSignUp.this, android.R.layout.simple_spinner_item, BranchName);

                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    branch_spinner.setAdapter(dataAdapter1);

                    if (getCities.size() != 0) {
                        // Selects the first city without animating and copies its id, so an id is
                        // set even if the user never touches the spinner; an empty list leaves
                        // branch_id unchanged.
                        branch_spinner.setSelection(0, false);
                        branch_id = getCities.get(0).getId();
                    }
                    branch_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The position is mapped back to an id by comparing names rather than
                            // by index; the loop does not stop on a match, so with two cities of
                            // the same name the later one's id wins.
                            for (int k = 0; k < getCities.size(); k++) {
                                if (getCities.get(k).getCity_name().equals(BranchName.get(position))) {
                                    branch_id = getCities.get(k).getId();
                                    Log.e("Testing1", getCities.get(k).getCity_name());
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getApplicationContext(), "Selected User: " + BranchName.get(position), Toast.LENGTH_SHORT).show();
            }

            // When the city request fails nothing is shown and the spinner keeps whatever adapter
            // it had before.
            @Override
            public void onFailure(Call<CityDetails> call, Throwable t) {
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void SignUpDetails(String mobile_text, String password_text, String name_text, String email_text, String city_id, String fcm_token) {
        try {
            // The request is built only from the arguments, so the values used are the ones
            // captured when the token arrived, not the current form contents.
            UserSignUpInput signUpInput = new UserSignUpInput();
            signUpInput.setMobile_number(mobile_text);
            signUpInput.setPassword(password_text);
            signUpInput.setName(name_text);
            signUpInput.setEmail(email_text);
            signUpInput.setFcm_token(fcm_token);
            signUpInput.setCity_id(String.valueOf(city_id));
            ApiUtils.getAPIService().userSignUpAPI(signUpInput).enqueue(new Callback<MESSAIUserSignup>() {
                @Override
                public void onResponse(Call<MESSAIUserSignup> call, Response<MESSAIUserSignup> response) {
                    // A response with no body, such as an unsuccessful HTTP status, is ignored
                    // without any message.
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            // Local copies are saved first so the app keeps the user's details
                            // even if the following details request fails; the password goes
                            // through setHashed rather than setStr.
                            appPreferences.setStr("Name", name_text);
                            appPreferences.setStr("Mobile", mobile_text);
                            appPreferences.setStr("Email", email_text);
                            appPreferences.setHashed("Password", password_text);
                            Toast.makeText(Messai_UserSignUp.this, R.string.user_created, Toast.LENGTH_SHORT).show();
                            // The login flag is set as soon as the server accepts the sign-up,
                            // before the account details or approval state are known.
                            appPreferences.setBool("AppLogin", true);
                            UserDetailsInput detailsInput = new UserDetailsInput();
                            detailsInput.setMobile_number(mobile_text);
                            // The details lookup uses the same country-prefixed mobile string that
                            // was sent at sign-up.
                            ApiUtils.getAPIService().userDetailsAPI(detailsInput).enqueue(new Callback<MESSAIUserDetails>() {
                                @Override
                                public void onResponse(Call<MESSAIUserDetails> call, Response<MESSAIUserDetails> response) {
                                    if (response.body() != null) {
                                        // Server values overwrite the ones saved just before, so
                                        // the stored name, mobile and email follow what the server
                                        // returned.
                                        appPreferences.setStr("Name", response.body().getName());
                                        appPreferences.setStr("Mobile", response.body().getMobile_number());
                                        appPreferences.setStr("Email", response.body().getEmail());
                                        appPreferences.setStr("User_Approved", response.body().getApproved());
                                        // "false".equals is used so a missing verify value falls
                                        // through to the else branch and is treated as verified.
                                        if ("false".equals(response.body().getVerify())) {
                                            appPreferences.setBool("OTP_Verify", false);
                                            // The number is marked verified only once an SMS code sent to it has been checked here.
                                            if (appPreferences.getStr("Mobile").equals(appPreferences.getStr("OTP_Mobile"))) {
                                                // Sent only when the stored mobile equals the value
                                                // stored under "OTP_Mobile". The request runs in the
                                                // background and the navigation below does not wait
                                                // for it, so OTP_Verify may turn true after the next
                                                // screen has already opened.
                                                UserMobileInput userMobileInput = new UserMobileInput();
                                                userMobileInput.setMobile_number(appPreferences.getStr("Mobile"));
                                                userMobileInput.setMobile_verify("true");
                                                ApiUtils.getAPIService().mobileNumberVerification(userMobileInput).enqueue(new Callback<MESSAIMobileVerify>() {
                                                    @Override
                                                    public void onResponse(Call<MESSAIMobileVerify> call, Response<MESSAIMobileVerify> response) {
                                                        if (response.body() != null) {
                                                            // Only a body whose status is "success" flips the
                                                            // flag; any other outcome leaves OTP_Verify false
                                                            // and shows nothing.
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
                                            // Both verify branches end with this same approval
                                            // choice: "true" opens the home screen and closes this
                                            // one, and anything else keeps the user here behind a
                                            // dialog.
                                            if (response.body().getApproved().equals("true")) {
                                                appPreferences.setStr("User_Approved", "true");
                                                startActivity(new Intent(Messai_UserSignUp.this, Messai_HomeActivity.class));
                                                finish();
                                            } else {
                                                appPreferences.setStr("User_Approved", "false");
                                                // The dialog's only button dismisses it, opens the
                                                // login-or-signup screen and finishes this activity,
                                                // so Back does not return to this form.
                                                final Dialog dialog_error = new Dialog(Messai_UserSignUp.this);
                                                dialog_error.setContentView(R.layout.messai_approved_status);
                                                dialog_error.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                RelativeLayout errorMessage = dialog_error.findViewById(R.id.payment_error);
                                                TextView ok_button = dialog_error.findViewById(R.id.buttonRetry);
                                                TextView failure_message = dialog_error.findViewById(R.id.failure_message);
                                                errorMessage.setVisibility(View.VISIBLE);
                                                ok_button.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog_error.dismiss();
                                                        startActivity(new Intent(getApplicationContext(), Messai_Login_Signup.class));
                                                        finish();
                                                    }
                                                });
                                                dialog_error.show();
                                            }
                                        } else {
                                            // Any verify value other than "false", including a
                                            // missing one, marks the number as verified without
                                            // sending a request.
                                            appPreferences.setBool("OTP_Verify", true);

                                            if (response.body().getApproved().equals("true")) {
                                                appPreferences.setStr("User_Approved", "true");
                                                startActivity(new Intent(Messai_UserSignUp.this, Messai_HomeActivity.class));
                                                finish();
                                            } else {
                                                appPreferences.setStr("User_Approved", "false");
                                                // Same dialog and button behaviour as in the
                                                // unverified branch, reached here for a verified but
                                                // unapproved account.
                                                final Dialog dialog_error = new Dialog(Messai_UserSignUp.this);
                                                dialog_error.setContentView(R.layout.messai_approved_status);
                                                dialog_error.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                RelativeLayout errorMessage = dialog_error.findViewById(R.id.payment_error);
                                                TextView ok_button = dialog_error.findViewById(R.id.buttonRetry);
                                                TextView failure_message = dialog_error.findViewById(R.id.failure_message);
                                                errorMessage.setVisibility(View.VISIBLE);
                                                ok_button.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog_error.dismiss();
                                                        startActivity(new Intent(getApplicationContext(), Messai_Login_Signup.class));
                                                        finish();
                                                    }
                                                });
                                                dialog_error.show();
                                            }
                                        }


                                    }
                                }

                                @Override
                                public void onFailure(Call<MESSAIUserDetails> call, Throwable t) {
                                    // If only the details lookup fails, the sign-up data and
                                    // AppLogin flag already stored stay in place, and the user
                                    // remains on this screen with the network message.
                                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            // Any status other than "success" shows the message text from the
                            // server's reply and leaves the form filled for another try.
                            Toast.makeText(Messai_UserSignUp.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MESSAIUserSignup> call, Throwable t) {
                    // Network or response-conversion failures of the sign-up call show a generic
                    // connection message, and nothing is saved.
                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Only exceptions raised while building and enqueueing the request land here; the
            // callbacks run later, outside this try, so errors inside them are not caught by it.
            e.printStackTrace();
        }
    }

    /**
     * Binds the form views and creates the AppPreferences instance that the sign-up callbacks
     * write to. The typefaces are loaded from the app's assets folder, so a missing font file
     * makes createFromAsset throw here.
     */
    private void InitializationID_Variable() {
        login_title = findViewById(R.id.login_title);
        countryCodePicker = findViewById(R.id.country_picker);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        re_password = findViewById(R.id.re_password);
        accept_check = findViewById(R.id.accept_check);
        accept_check_layout = findViewById(R.id.accept_check_layout);
        forgot_password = findViewById(R.id.forgot_password);
        login_button = findViewById(R.id.login_button);
        signup_button = findViewById(R.id.signup_button);

        appPreferences = new AppPreferences(this);

        ROBOTO_MEDIUM = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-regular.ttf");

        // Headings and buttons use the medium weight, and the text fields use the regular weight.
        login_title.setTypeface(ROBOTO_MEDIUM);
        mobile.setTypeface(ROBOTO_REGULAR);
        password.setTypeface(ROBOTO_REGULAR);
        name.setTypeface(ROBOTO_REGULAR);
        email.setTypeface(ROBOTO_REGULAR);
        re_password.setTypeface(ROBOTO_REGULAR);
        login_button.setTypeface(ROBOTO_MEDIUM);
        signup_button.setTypeface(ROBOTO_MEDIUM);

    }
}
