package com.valsarex.deliveryboy.messaimodel.City;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityDetails {

    /**
     * The list is read from the JSON key "Valsarex". When the key is absent the list stays empty,
     * not null.
     */
    @SerializedName("Valsarex")
    @Expose
    private ArrayList<MESSAICity> messaicity = new ArrayList<>();

    public ArrayList<MESSAICity> getMessaiCity() {
        return messaicity;
    }

    public void setMessaiCity(ArrayList<MESSAICity> messaicity) {
        this.messaicity = messaicity;
    }
}
