/*
 * Gson model for a city; both fields start as "", so a key missing from the reply reads as an
 * empty string.
 */
package com.valsarex.deliveryboy.messaimodel.City;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One city of the sign-up city list.
 */
public class MESSAICity {

    @SerializedName("id")
    @Expose
    private String id = "";

    @SerializedName("city_name")
    @Expose
    private String city_name = "";

    public String getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }
}
