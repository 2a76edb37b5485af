/*
 * Lists the recipes of one accepted order taken from GetAcceptOrderRecipeDetails, and each row
 * shows the recipe name, a "quantity x unit price" line and the line total in rupees. The line
 * total is computed at bind time from the string price and quantity. Rows have no click handling,
 * and the given typeface is applied to all three text views.
 */
package com.valsarex.deliveryboy.messaiadapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaimodel.user.single_order.GetAcceptOrderRecipeDetails;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.ArrayList;

public class GetSingleOrderRecipesAdapter2 extends RecyclerView.Adapter<GetSingleOrderRecipesAdapter2.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, which getItemCount and every bind
     * read, so it must not be null.
     */
    private ArrayList<GetAcceptOrderRecipeDetails> mData = new ArrayList<>();
    private Context cont;
    private AppPreferences appPreferences;
    private Typeface font;

    public GetSingleOrderRecipesAdapter2(Context context, ArrayList<GetAcceptOrderRecipeDetails> getOrderList, Typeface font) {
        mData = getOrderList;
        cont = context;
        this.font = font;
        appPreferences = new AppPreferences(context);
    }

    @NonNull
    @Override
    public GetSingleOrderRecipesAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Uses the second recipe item layout, which must contain the product_name, productcount,
        // product_amount and card_content_root ids.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.messai_get_single_order_recipe_item2, parent, false);
        return new GetSingleOrderRecipesAdapter2.ViewHolder(listItem);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull GetSingleOrderRecipesAdapter2.ViewHolder holder, int position) {

        holder.product_name.setText(mData.get(position).getRecipe_name());

        // Price "50" and quantity "4" give 200. Non-integer, blank or null text throws
        // NumberFormatException during bind, and a product above Integer.MAX_VALUE overflows.
        int total = (Integer.parseInt(mData.get(position).getRecipe_price()) * (Integer.parseInt(mData.get(position).getRecipe_quantity())));
        // Prints the computed total after " ₹ ", e.g. " ₹ 200".
        holder.product_amount.setText(" ₹ " + total);
        // Uses the unparsed strings, so "4" and "50" give "4 x  ₹ 50".
        holder.product_count.setText(mData.get(position).getRecipe_quantity() + " x  ₹ " + mData.get(position).getRecipe_price());

        holder.product_name.setTypeface(font);
        holder.product_amount.setTypeface(font);
        holder.product_count.setTypeface(font);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Finds the row views once per inflated row, and the count text comes from the view with id
     * productcount.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView product_quantity;
        TextView product_name;
        TextView product_count;
        TextView product_amount;
        RelativeLayout card_content_root;

        private ViewHolder(View itemView) {
            super(itemView);

            card_content_root = itemView.findViewById(R.id.card_content_root);
            product_name = itemView.findViewById(R.id.product_name);
            product_count = itemView.findViewById(R.id.productcount);
            product_amount = itemView.findViewById(R.id.product_amount);
        }
    }
}
