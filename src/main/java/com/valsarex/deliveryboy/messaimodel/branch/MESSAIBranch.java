/*
 * Holds one branch as Gson maps it, with an id and two names under the keys "id", "branch_name"
 * and "branch_ar_name". Fields start as empty strings, so keys missing from the JSON leave ""
 * rather than null.
 */
package com.valsarex.deliveryboy.messaimodel.branch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MESSAIBranch {

    @SerializedName("id")
    @Expose
    private String id = "";

    @SerializedName("branch_name")
    @Expose
    private String branch_name = "";

    /**
     * The JSON key is "branch_ar_name", but the field, its getter and its setter use
     * branch_name_arab, so match the payload by key rather than by accessor name.
     */
    @SerializedName("branch_ar_name")
    @Expose
    private String branch_name_arab = "";

    public MESSAIBranch(){}

    public MESSAIBranch(String id, String branch_name, String branch_arab_name){
        this.id = id;
        this.branch_name = branch_name;
        this.branch_name_arab = branch_arab_name;
    }

    public String getBranch_name_arab() {
        return branch_name_arab;
    }

    public void setBranch_name_arab(String branch_name_arab) {
        this.branch_name_arab = branch_name_arab;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
