/*
 * Gson model for the pickup branch. The order map screen joins name, mobileno and address one per
 * line, and a missing key shows as an empty line.
 */
package com.valsarex.deliveryboy.messaimodel.getorderstails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The branch an order is picked up from.
 */
public class GetOrderBranchDetails {

    @SerializedName("name")
    @Expose
    private String name = "";

    @SerializedName("mobileno")
    @Expose
    private String mobileno = "";

    @SerializedName("address")
    @Expose
    private String address = "";

    public String getName() {
        return name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getAddress() {
        return address;
    }
}
