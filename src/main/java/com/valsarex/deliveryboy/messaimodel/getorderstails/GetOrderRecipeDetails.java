/*
 * Describes one line item of an order as read from JSON: a name, quantity, price and weight label,
 * all kept as strings with empty-string defaults. No number parsing happens here, so callers get
 * the server's text as is.
 */
package com.valsarex.deliveryboy.messaimodel.getorderstails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderRecipeDetails {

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
     * The JSON key "price_name" fills product_weight; because the names differ, the getter and
     * setter must be matched to that key when reading the payload.
     */
    @SerializedName("price_name")
    @Expose
    private String product_weight = "";

    public GetOrderRecipeDetails(){}

    /**
     * Leaves product_weight at its empty default; call setProduct_weight to fill it when building
     * an item this way.
     */
    public GetOrderRecipeDetails(String recipe_name, String recipe_quantity, String recipe_price){
        this.recipe_name = recipe_name;
        this.recipe_quantity = recipe_quantity;
        this.recipe_price = recipe_price;
    }

    public String getProduct_weight() {
        return product_weight;
    }

    public void setProduct_weight(String product_weight) {
        this.product_weight = product_weight;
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
