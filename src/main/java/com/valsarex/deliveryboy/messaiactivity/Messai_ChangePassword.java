/*
 * Lets the user set a new password. Two fields are checked as the user types and again when the
 * reset button is pressed. The password is then stored in preferences and sent, with the saved
 * mobile number, to the password-change API. On success the screen marks the app as logged in,
 * fetches the user's details and stores them. It then either leaves through onBackPressed when the
 * account is approved or shows a status dialog whose button closes the screen. onBackPressed
 * routes on the "activity" extra read in onCreate, so that extra decides where the user lands
 * after a change.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.MESSAIUserDetails;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.UserDetailsInput;
import com.valsarex.deliveryboy.messaimodel.user.signup.MESSAIUserSignup;
import com.valsarex.deliveryboy.messaimodel.user.signup.UserSignUpInput;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Messai_ChangePassword extends AppCompatActivity {

    /**
     * Bound in InitializationID_Variable, which onCreate must call before any listener is attached
     * to these views.
     */
    AppCompatEditText password,re_password;
    Button reset_button;
    /**
     * Holds the confirmed password, taken from the second field once the reset button passes both
     * checks.
     */
    String password_text="";

    AppPreferences appPreferences;

    Typeface ROBOTO_MEDIUM,ROBOTO_BOLD,ROBOTO_REGULAR,ROBOTO_SEMIBOLD;
    // An empty password does not count as short here
    private boolean isShortPassword(String pass) {
        // Examples: "abc" gives true, "abcd" gives false and "" gives false, so a caller that must
        // also reject an empty value checks for length 0 itself.
        return pass.length() > 0 && pass.length() < 4;
    }
    String activity_name="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_change_password);
        // Null when the screen is started without an "activity" extra; onBackPressed then runs
        // only the default back handling.
        activity_name=getIntent().getStringExtra("activity");
        // Records an "open_screen" analytics event each time the activity is created, including
        // after a recreation.
        FirebaseAnalytics firebaseAnalytics=FirebaseAnalytics.getInstance(this);
        Bundle bundle=new Bundle();
        bundle.putString( "open","Password Reset Screen");
        firebaseAnalytics.logEvent("open_screen",bundle);

        InitializationID_Variable();

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Flags 1 to 3 characters while typing; an empty field gets no error here.
                if (isShortPassword(s.toString())) {
                    password.setError("Enter the Password with minimum 4 digit");
                }
            }
        });

        re_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs on each edit of the confirm field and compares it with the current first
                // field, so editing only the first field does not re-run this check.
                if(!re_password.getText().toString().equals(password.getText().toString()))
                {

                    re_password.setError("Password Mismatch");
                }
            }
        });


reset_button.setOnClickListener(view ->
{
   // Together these two tests reject 0 to 3 characters; for example "ab" shows the toast and
   // nothing is sent.
   if (password.getText().toString().length() == 0 || isShortPassword(password.getText().toString())) {
       Toast.makeText(getApplicationContext(), "Enter the Password with minimum 4 digit", Toast.LENGTH_SHORT).show();
       return;
   }
   if (!re_password.getText().toString().equals(password.getText().toString())) {
       Toast.makeText(getApplicationContext(), "Password Mismatch", Toast.LENGTH_SHORT).show();
       return;
   }
   // The confirm field equals the first one at this point, so either field gives the same value.
   password_text=re_password.getText().toString();
   // Saved locally before the request is sent, so it is stored whether or not the server accepts
   // the change.
   appPreferences.setHashed("Password",password_text);
   // The mobile number is read from preferences, so a value must already be stored under "Mobile"
   // for the request to name the user.
   ChangePasswordDetails(appPreferences.getStr("Mobile"),password_text);

});

    }

    /**
     * Builds a UserSignUpInput carrying only the mobile number and password and enqueues it. The
     * try block covers only building and enqueuing, because the callbacks run later on their own.
     */
    private void ChangePasswordDetails(final String mobile_text, String password) {
        try {
            UserSignUpInput passwordInput=new UserSignUpInput();
            passwordInput.setMobile_number(mobile_text);
            passwordInput.setPassword(password);
            ApiUtils.getAPIService().changePasswordDelivery(passwordInput).enqueue(new Callback<MESSAIUserSignup>()
            {
                @Override
                public void onResponse(Call<MESSAIUserSignup> call, Response<MESSAIUserSignup> response) {
                    // A null body, for example from an error status, shows nothing and leaves the
                    // user on this screen.
                    if (response.body() != null)
                    {
                        if (response.body().getStatus().equals("success"))
                        {
                            // A "success" status also sets the "AppLogin" flag, then chains a
                            // details request for the same number before deciding where to go.
                            appPreferences.setStr("Mobile",mobile_text);
                            Toast.makeText(Messai_ChangePassword.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            appPreferences.setBool("AppLogin",true);
                            UserDetailsInput detailsInput=new UserDetailsInput();
                            detailsInput.setMobile_number(mobile_text);
                            ApiUtils.getAPIService().userDetailsAPI(detailsInput).enqueue(new Callback<MESSAIUserDetails>()
                            {
                                @Override
                                public void onResponse(Call<MESSAIUserDetails> call, Response<MESSAIUserDetails> response)
                                {
                                    if (response.body() != null)
                                    {
                                        // Overwrites the stored profile with the server's values,
                                        // including replacing "Mobile" with the number the server
                                        // returns.
                                        appPreferences.setStr("Name",response.body().getName());
                                        appPreferences.setStr("Mobile",response.body().getMobile_number());
                                        appPreferences.setStr("Email",response.body().getEmail());
                                        appPreferences.setStr("User_Approved",response.body().getApproved());
                                        // Only the exact string "true" counts as approved; any
                                        // other value is stored as "false" and shows the status
                                        // dialog instead of leaving.
                                        if (response.body().getApproved().equals("true"))
                                        {
                                            appPreferences.setStr("User_Approved","true");

                                            // Leaves through the routing in onBackPressed rather
                                            // than a plain finish, so the "activity" extra picks
                                            // the next screen.
                                            onBackPressed();
                                        }
                                        else
                                        {
                                            appPreferences.setStr("User_Approved","false");
                                            final Dialog dialog = new Dialog(Messai_ChangePassword.this);
                                            dialog.setContentView(R.layout.messai_approved_status);
                                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            RelativeLayout payment_error = dialog.findViewById(R.id.payment_error);
                                            TextView buttonRetry = dialog.findViewById(R.id.buttonRetry);
                                            TextView failure_message = dialog.findViewById(R.id.failure_message);
                                            // The dialog layout's error panel is made visible
                                            // explicitly, and its button closes this activity
                                            // rather than retrying.
                                            payment_error.setVisibility(View.VISIBLE);
                                            buttonRetry.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    finish();
                                                }
                                            });

                                            dialog.show();
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(Call<MESSAIUserDetails> call, Throwable t)
                                {
                                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        else
                        {
                            // A non-success status shows the server's message and keeps the user
                            // here to try again.
                            Toast.makeText(Messai_ChangePassword.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<MESSAIUserSignup> call, Throwable t) {
                    // Any transport failure is reported as no connection; the password already
                    // saved locally is kept.
                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Creates the AppPreferences instance that the click handler and callbacks use. Loads two
     * typefaces from the app's assets and applies them to both fields and the button.
     */
    private void InitializationID_Variable() {
        password = findViewById(R.id.password);
        re_password  = findViewById(R.id.re_password);
        reset_button = findViewById(R.id.reset_button);
        appPreferences=new AppPreferences(this);
        ROBOTO_MEDIUM=Typeface.createFromAsset(this.getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR=Typeface.createFromAsset(this.getAssets(), "montserrat_english/roboto-regular.ttf");
        password.setTypeface(ROBOTO_REGULAR);
            re_password.setTypeface(ROBOTO_REGULAR);
            reset_button.setTypeface(ROBOTO_MEDIUM);
    }

    @Override
    public void onBackPressed()
    {
        // The default handling runs first. The extra then picks where to go next: the login screen
        // for "ForgetPassword", the home screen for "HomeActivity", otherwise this screen just
        // closes.
        super.onBackPressed();
        if(activity_name!=null && activity_name!="")
        {
            if(activity_name.equals("ForgetPassword"))
            {
                startActivity(new Intent(getApplicationContext(), Messai_UserLogin.class));
                finish();
            }
            else if(activity_name.equals("HomeActivity"))
            {
                startActivity(new Intent(Messai_ChangePassword.this, Messai_HomeActivity.class));
                finish();
            }
            else
            {
                finish();
            }

        }
    }
}
