/*
 * Collects a mobile number and country code to start a password reset. onCreate logs an analytics
 * open event, reads which screen launched it from the "activity" extra, and binds the views. The
 * confirm button joins the picker's code to the typed number, hands the result to the OTP
 * verification screen and closes this one. Back navigation also opens the home screen only when
 * the launcher was "HomeActivity".
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.hbb20.CountryCodePicker;
import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.regex.Pattern;

public class Messai_ForgetPassword extends AppCompatActivity {

    AppCompatEditText mobile;
    Button confirm_button;
    Typeface ROBOTO_BOLD, ROBOTO_REGULAR, ROBOTO_MEDIUM, ROBOTO_SEMIBOLD;
    /**
     * activity_name holds the "activity" extra, or null if it is absent. mobile_text and
     * country_code are refreshed on each confirm.
     */
    String mobile_text = "", activity_name = "";
    String country_code = "";


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen. The branches only decide whether the
        // home screen is started as well, which happens only for "HomeActivity".
        super.onBackPressed();
        if (null != activity_name && activity_name != "") {
            if (activity_name.equals("HomeActivity")) {
                startActivity(new Intent(getApplicationContext(), Messai_HomeActivity.class));
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    CountryCodePicker countryCodePicker;
    AppPreferences appPreferences ;

    private boolean isValidMobile(String phone) {
        // Letters alone never count; otherwise a length of 7 to 13 characters counts as valid, so
        // "9876543" passes and "98765" shows the error.
        return !Pattern.matches("[a-zA-Z]+", phone) && phone.length() > 6 && phone.length() <= 13;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_forget_otp_verification_layout);

        // Logs an "open_screen" event with an "open" parameter each time the screen is created,
        // including recreation after rotation.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(Messai_ForgetPassword.this);
        Bundle bundle = new Bundle();
        bundle.putString("open", "Password Reset Screen");
        analytics.logEvent("open_screen", bundle);
        activity_name = getIntent().getStringExtra("activity");
        InitializationID_Variable();
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
        // Keeps country_code current on each change. The confirm handler reads the picker again,
        // so this copy only matters between changes.
        countryCodePicker.setOnCountryChangeListener(() -> {
            hideKeyboard();
            country_code = countryCodePicker.getSelectedCountryCodeWithPlus();
        });
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Marks the field while typing but does not block confirm, which rejects only an
                // empty field.
                if (!isValidMobile(s.toString())) {
                    mobile.setError("Enter the Mobile number");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        confirm_button.setOnClickListener(v -> {
            mobile_text = mobile.getText().toString();
            country_code = countryCodePicker.getSelectedCountryCodeWithPlus();


            if (mobile.getText().toString().length() != 0) {
                hideKeyboard();
                // The extra joins the code and the number with no separator: "+91" and
                // "9876543210" give "+919876543210". The "activity" extra tells the next screen
                // that it was opened from here.
                startActivity(new Intent(this, Messai_Forget_OTPVerification.class).
                        putExtra("Mobile", country_code + mobile_text).putExtra("activity", "ForgetPassword"));
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Please enter the Mobile Number", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void hideKeyboard() {
        // Only when some view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Must follow setContentView. The mobile field gets the regular typeface and the button the
     * medium one.
     */
    private void InitializationID_Variable() {
        mobile = findViewById(R.id.mobile);
        countryCodePicker = findViewById(R.id.country_picker);
        confirm_button = findViewById(R.id.confirm_button);

        appPreferences = new AppPreferences(Messai_ForgetPassword.this);
        ROBOTO_MEDIUM = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-regular.ttf");
        mobile.setTypeface(ROBOTO_REGULAR);
        confirm_button.setTypeface(ROBOTO_MEDIUM);
    }

}
