package com.valsarex.deliveryboy.messaimodel.branch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BranchDetails {

    /**
     * Bound to the JSON key "Messai". The city and address wrappers use "Valsarex", so the keys are
     * not interchangeable.
     */
    @SerializedName("Messai")
    @Expose
    private ArrayList<MESSAIBranch> MESSAIBranches = new ArrayList<>();

    public ArrayList<MESSAIBranch> getMESSAIBranches() {
        return MESSAIBranches;
    }

    public void setMESSAIBranches(ArrayList<MESSAIBranch> MESSAIBranches) {
        this.MESSAIBranches = MESSAIBranches;
    }

}
