/*
 * Request body with a single "mobile_number" field; it defaults to an empty string, so an unset
 * instance serializes with that key present.
 */
package com.valsarex.deliveryboy.messaimodel.user.getDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetailsInput {


    @SerializedName("mobile_number")
    @Expose
    private String mobile_number = "";

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }
}
