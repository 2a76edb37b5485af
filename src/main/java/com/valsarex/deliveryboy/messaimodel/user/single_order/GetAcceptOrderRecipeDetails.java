/*
 * One line item of an accepted order as Gson maps it: a name, a quantity, a price and a weight
 * label. All four are kept as strings, so any arithmetic on the quantity or price must parse them
 * first.
 */
package com.valsarex.deliveryboy.messaimodel.user.single_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAcceptOrderRecipeDetails {

    @SerializedName("recipe_name")
    @Expose
    private String recipe_name = "";

    @SerializedName("recipe_quantity")
    @Expose
    private String recipe_quantity = "";

    @SerializedName("recipe_price")
    @Expose
    private String recipe_price = "";

    /**
     * This field is filled from the JSON key "price_name", not "product_weight"; changing the
     * annotation changes which server value lands here.
     */
    @SerializedName("price_name")
    @Expose
    private String product_weight = "";

    public String getProduct_weight() {
        return product_weight;
    }

    public void setProduct_weight(String product_weight) {
        this.product_weight = product_weight;
    }

    public GetAcceptOrderRecipeDetails(){

    }

    /**
     * Leaves product_weight at its empty-string default; call setProduct_weight to fill it.
     */
    public GetAcceptOrderRecipeDetails(String recipe_name, String recipe_quantity, String recipe_price) {
        this.recipe_name = recipe_name;
        this.recipe_quantity = recipe_quantity;
        this.recipe_price = recipe_price;
    }

    public String getRecipe_name() {
        return recipe_name;
    }

    public void setRecipe_name(String recipe_name) {
        this.recipe_name = recipe_name;
    }

    public String getRecipe_quantity() {
        return recipe_quantity;
    }

    public void setRecipe_quantity(String recipe_quantity) {
        this.recipe_quantity = recipe_quantity;
    }

    public String getRecipe_price() {
        return recipe_price;
    }

    public void setRecipe_price(String recipe_price) {
        this.recipe_price = recipe_price;
    }
}
