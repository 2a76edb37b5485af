package com.valsarex.deliveryboy.messaimodel.getorderstails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply listing the rider's orders. The list is empty, not null, when the status is "fail".
 */
public class GetOrderDetails {

    @SerializedName("status")
    @Expose
    private String status = "";

    @SerializedName("message")
    @Expose
    private String message = "";

    @SerializedName("Valsarex")
    @Expose
    private ArrayList<MESSAIGetOrder> lapGetOrders = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<MESSAIGetOrder> getLapGetOrders() {
        return lapGetOrders;
    }
}
