package com.valsarex.deliveryboy.messaiactivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Verifies the "Mobile" intent number by SMS code through FirebaseAuth. On success it sets the
 * "OTP_Verify" preference, keeps the checked number under "OTP_Mobile" and opens
 * Messai_ChangePassword with activity "ForgetPassword".
 */
public class Messai_Forget_OTPVerification extends AppCompatActivity
{
    Typeface ROBOTO_BOLD,ROBOTO_REGULAR,ROBOTO_MEDIUM,ROBOTO_SEMIBOLD;
    TextView resend_otp,timer_countdown;
    AppCompatEditText otp;
    Button confirm_button;
    private FirebaseAuth mAuth;
    String mVerificationId;
    CountDownTimer cTimer;
    PhoneAuthProvider.ForceResendingToken mResendToken;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    AppPreferences appPreferences;

    String mobile_number;

    @Override
    protected void onStart() {
        super.onStart();
        // Start phone verification for the number passed in the intent
        mobile_number=getIntent().getStringExtra("Mobile");
        if (mobile_number!=null)
        {
            appPreferences.setStr("Mobile",mobile_number);
            // A code request is made on every onStart, and the number is first saved under
            // "Mobile", which Messai_GetOrderDescription later reads to build its order request. A
            // null extra skips both steps.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    mobile_number,        // Phone number to verify
                    1,                 // Timeout duration
                    TimeUnit.MINUTES,   // Unit of timeout
                    this,               // Activity (for callback binding)
                    mCallbacks);        // OnVerificationStateChangedCallbacks
            // The 60 second countdown matches the one minute timeout given to verifyPhoneNumber.
            countTimerInterval();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_otp_verification_layout);
        initFields();
        // Must run in onCreate, because onStart passes mCallbacks to verifyPhoneNumber and
        // onCreate always runs before onStart.
        initFireBaseCallbacks();


        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field, or a code typed before onCodeSent has set mVerificationId,
                // never reaches Firebase; the user only sees the toast.
                if(otp.getText().toString().length()!=0 && mVerificationId!=null)
                {
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, otp.getText().toString());
                    mAuth.signInWithCredential(credential).addOnCompleteListener(Messai_Forget_OTPVerification.this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(Messai_Forget_OTPVerification.this,"Verification Success",Toast.LENGTH_SHORT).show();
                                appPreferences.setBool("OTP_Verify",true);
                                appPreferences.setStr("OTP_Mobile",mobile_number);
                                startActivity(new Intent(getApplicationContext(),Messai_ChangePassword.class)
                                        .putExtra("activity","ForgetPassword")
                                        .putExtra("title",getResources().getString(R.string.create_new_password)));
                                finish();
                            } else {
                                // Sign in failed, display a message and update the UI
                                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                    // The verification code entered was invalid
                                    Toast.makeText(Messai_Forget_OTPVerification.this,"Verification Failed, Invalid credentials",Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Messai_Forget_OTPVerification.this,"Verification Failed",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                }else
                {
                    Toast.makeText(getApplicationContext(),"Please enter the OTP from your registered mobile number",Toast.LENGTH_SHORT).show();
                }
            }
        });

        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resending token from the last onCodeSent is passed to request a new SMS for
                // the same number, and the countdown starts again.
                PhoneAuthProvider.getInstance().verifyPhoneNumber(
                        mobile_number,        // Phone number to verify
                        1,                 // Timeout duration
                        TimeUnit.MINUTES,   // Unit of timeout
                        Messai_Forget_OTPVerification.this,               // Activity (for callback binding)
                        mCallbacks,
                        mResendToken);        // OnVerificationStateChangedCallbacks
                countTimerInterval();

            }
        });
    }

    private void initFireBaseCallbacks() {
        /**
         * Initialize phone auth callbacks
         * */
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Log.d("Delivery", "onVerificationCompleted:" + credential);
                // Same outcome as a successful manual code entry: the flag is set and
                // Messai_ChangePassword opens. This screen is finished, so going back does not
                // return here.
                appPreferences.setBool("OTP_Verify",true);
                appPreferences.setStr("OTP_Mobile",mobile_number);
                startActivity(new Intent(getApplicationContext(),Messai_ChangePassword.class)
                        .putExtra("activity","ForgetPassword")
                        .putExtra("title",getResources().getString(R.string.create_new_password)));
                finish();

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.w("Delivery", "onVerificationFailed", e);
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    Toast.makeText(Messai_Forget_OTPVerification.this, "Invalid request\n", Toast.LENGTH_SHORT).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Toast.makeText(Messai_Forget_OTPVerification.this, "The SMS quota for the project has been exceeded\n", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Messai_Forget_OTPVerification.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Log.d("Delivery", "onCodeSent:" + verificationId);

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;
            }
        };

    }

    private void countTimerInterval() {
        // Runs for 60000 ms with a tick every 1000 ms. The text shows whole seconds, so 59400 ms
        // left shows as 59. A countdown still running is cancelled first.
        cancelTimer();
        cTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                timer_countdown.setVisibility(View.VISIBLE);
                timer_countdown.setTypeface(ROBOTO_MEDIUM);
                timer_countdown.setText(getString(R.string.sec_remaining) + millisUntilFinished / 1000);
            }
            public void onFinish() {
                timer_countdown.setVisibility(View.GONE);
            }
        };
        cTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    /**
     * Method - Cancel the timer
     * */
    private void cancelTimer() {
        // Null when no countdown has started, for example when the "Mobile" extra was missing in
        // onStart.
        if (cTimer!=null)
            cTimer.cancel();
    }

    /**
     * Method - Init Fields
     * */
    private void initFields() {
        appPreferences=new AppPreferences(this);
        otp=findViewById(R.id.otp);
        resend_otp=findViewById(R.id.resend_otp);
        timer_countdown=findViewById(R.id.timer_countdown);
        confirm_button=findViewById(R.id.confirm_button);

        mobile_number=getIntent().getStringExtra("Mobile");

        mAuth = FirebaseAuth.getInstance();
        ROBOTO_MEDIUM=Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR=Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-regular.ttf");
    }
}
