/*
 * Lists the recipes of one order, and each row shows the recipe name, a "quantity x unit price"
 * line and the line total in rupees. The line total is computed at bind time from the price and
 * quantity strings. Rows have no click handling, and the given typeface is applied to all three
 * text views.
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
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderRecipeDetails;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.ArrayList;

public class GetSingleOrderRecipesAdapter extends RecyclerView.Adapter<GetSingleOrderRecipesAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, which getItemCount and
     * onBindViewHolder read directly.
     */
    private ArrayList<GetOrderRecipeDetails> mData = new ArrayList<>();
    private Context cont;
    private AppPreferences appPreferences;
    private Typeface font;

    public GetSingleOrderRecipesAdapter(Context context, ArrayList<GetOrderRecipeDetails> getOrderList, Typeface font) {
        mData = getOrderList;
        cont = context;
        this.font = font;
        appPreferences = new AppPreferences(context);
    }

    @NonNull
    @Override
    public GetSingleOrderRecipesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.messai_get_single_order_recipe_item, parent, false);
        return new GetSingleOrderRecipesAdapter.ViewHolder(listItem);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull GetSingleOrderRecipesAdapter.ViewHolder holder, int position) {

        holder.product_name.setText(mData.get(position).getRecipe_name());


        // Both strings are parsed as whole numbers, so price "120" and quantity "3" give 360.
        // Decimal, blank or null text throws NumberFormatException, and a product above
        // Integer.MAX_VALUE wraps around.
        int total = (Integer.parseInt(mData.get(position).getRecipe_price()) * (Integer.parseInt(mData.get(position).getRecipe_quantity())));
        // Shows " ₹ 360" with a leading space for the example above.
        holder.product_amount.setText(" ₹ " + total);
        // Built from the raw strings rather than the parsed numbers, giving "3 x  ₹ 120" with two
        // spaces before the symbol.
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
     * The count text is bound to the view with id productcount.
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
