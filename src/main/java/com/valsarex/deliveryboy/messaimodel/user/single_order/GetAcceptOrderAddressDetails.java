/*
 * Gson model for the delivery customer. Each field defaults to "", so a missing landmark becomes
 * an empty last line where the fields are joined for display.
 */
package com.valsarex.deliveryboy.messaimodel.user.single_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer an order is delivered to.
 */
public class GetAcceptOrderAddressDetails {

    @SerializedName("user_name")
    @Expose
    private String user_name = "";

    @SerializedName("user_mobile")
    @Expose
    private String user_mobile = "";

    @SerializedName("user_address")
    @Expose
    private String user_address = "";

    @SerializedName("user_landmark")
    @Expose
    private String user_landmark = "";

    public String getUser_name() {
        return user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUser_address() {
        return user_address;
    }

    public String getUser_landmark() {
        return user_landmark;
    }
}
