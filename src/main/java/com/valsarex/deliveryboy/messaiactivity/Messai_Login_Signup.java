/*
 * Offers a choice between logging in and signing up. Each button opens its screen and finishes
 * this one, so back does not return here. Only the login route passes the "activity" extra, set to
 * "LoginSignupActivity".
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.valsarex.deliveryboy.R;

public class Messai_Login_Signup extends AppCompatActivity {

    Button login_button, signup_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_signup_login_screen);

        login_button = findViewById(R.id.login_button);
        signup_button = findViewById(R.id.signup_button);

        login_button.setOnClickListener(view -> {

            startActivity(new Intent(getApplicationContext(), Messai_UserLogin.class).putExtra("activity", "LoginSignupActivity"));
            finish();
        });

        signup_button.setOnClickListener(view -> {

            startActivity(new Intent(getApplicationContext(), Messai_UserSignUp.class));
            finish();
        });

    }
}
