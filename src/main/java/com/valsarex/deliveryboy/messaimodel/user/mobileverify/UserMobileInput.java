/*
 * Gson-mapped request body holding a mobile number and a verification value. Both fields start as
 * empty strings, so a field that was never set is serialized as "" instead of being left out.
 */
package com.valsarex.deliveryboy.messaimodel.user.mobileverify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserMobileInput {

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";

    @SerializedName("mobile_verify")
    @Expose
    private String mobile_verify = "";

    public String getMobile_verify() {
        return mobile_verify;
    }

    public void setMobile_verify(String mobile_verify) {
        this.mobile_verify = mobile_verify;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }
}
