package com.valsarex.deliveryboy.messaimodel.user.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUserAddressDetails {

    /**
     * The address list is read from the key "Valsarex". A response without it yields an empty list,
     * while an explicit null yields null.
     */
    @SerializedName("Valsarex")
    @Expose
    private ArrayList<MESSAIGetUserAddress> MESSAIGetUserAddressArrayList = new ArrayList<>();

    public ArrayList<MESSAIGetUserAddress> getMESSAIGetUserAddressArrayList() {
        return MESSAIGetUserAddressArrayList;
    }

    public void setMESSAIGetUserAddressArrayList(ArrayList<MESSAIGetUserAddress> MESSAIGetUserAddressArrayList) {
        this.MESSAIGetUserAddressArrayList = MESSAIGetUserAddressArrayList;
    }
}
