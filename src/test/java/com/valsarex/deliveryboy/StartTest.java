package com.valsarex.deliveryboy;

import com.valsarex.deliveryboy.messaiactivity.Messai_Login_Signup;
import com.valsarex.deliveryboy.messaiactivity.Messai_SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void aNewUserIsSentToTheLoginOrSignUpChoice() {
        Robolectric.buildActivity(Messai_SplashScreen.class).setup();
        waitForStart(Messai_Login_Signup.class);
    }
}
