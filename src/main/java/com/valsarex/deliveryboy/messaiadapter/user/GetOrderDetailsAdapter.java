/*
 * Shows a list of orders as cards, each row showing the order id, the booking date and time, the
 * total amount, the status with a coloured background, and the order's recipe names joined into
 * one line. The hosting screen passes in the order list and a Context, and onBindViewHolder reads
 * that list by position for both the text and the tap handler. A tap on a card starts another
 * screen and then finishes the hosting Activity, so the Context must be an Activity. Orders whose
 * status is exactly Delivered or Cancelled open the order description screen, and any other status
 * opens the map screen; both get the order id and the caller tag GetOrderDetails.
 */
package com.valsarex.deliveryboy.messaiadapter.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaiactivity.Messai_GetOrderDescription;
import com.valsarex.deliveryboy.messaiactivity.Messai_OrderMapActivity;
import com.valsarex.deliveryboy.messaimodel.getorderstails.GetOrderRecipeDetails;
import com.valsarex.deliveryboy.messaimodel.getorderstails.MESSAIGetOrder;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class GetOrderDetailsAdapter extends RecyclerView.Adapter<GetOrderDetailsAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, and getItemCount and every bind read
     * that same list, so it must not be null.
     */
    private List<MESSAIGetOrder> mData = new ArrayList<>();
    private Context cont;
    private AppPreferences appPreferences;
    private Typeface font;

    public GetOrderDetailsAdapter(Context context, List<MESSAIGetOrder> getOrderList, Typeface font) {
        mData = getOrderList;
        cont = context;
        this.font = font;
        appPreferences = new AppPreferences(context);
    }

    @NonNull
    @Override
    public GetOrderDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself, but the parent is
        // still passed so the root layout params of the item are applied.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.messai_get_order_details_item, parent, false);
        return new GetOrderDetailsAdapter.ViewHolder(listItem);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull GetOrderDetailsAdapter.ViewHolder holder, int position) {

        holder.order_id.setText(mData.get(position).getOrderid());
        // Date and time are joined with one space, and a null part prints as "null" through Java
        // string concatenation.
        holder.booking_date_time.setText(mData.get(position).getBooked_date() + " " + mData.get(position).getBooked_time());
        holder.product_amount.setText(mData.get(position).getTotal_amount());
        holder.order_status.setText(mData.get(position).getOrder_status());
        // Both sides are lower-cased, so the match ignores case and "CANCELLED" also gets the
        // failed background, while every other status gets the normal background.
        if (mData.get(position).getOrder_status().toLowerCase().equals("Cancelled".toLowerCase())) {
            holder.order_status.setBackground(cont.getResources().getDrawable(R.drawable.order_status_failed));
        } else {
            holder.order_status.setBackground(cont.getResources().getDrawable(R.drawable.order_status_right));
        }
        ArrayList<GetOrderRecipeDetails> recipe_list = mData.get(position).getRecipie_details();
        String recipeNames = "";
        // Builds a comma list that ends in a full stop: names Dosa, Idli and Vada give
        // "Dosa,Idli,Vada.", a single name gives "Dosa.", and an empty list leaves the text empty.
        for (int i = 0; i < recipe_list.size(); i++) {
            if (i == recipe_list.size() - 1) {
                recipeNames += recipe_list.get(i).getRecipe_name() + ".";
            } else {
                recipeNames += recipe_list.get(i).getRecipe_name() + ",";
            }
        }
        holder.product_name_list.setText(recipeNames);

        // The lambda captures the position from bind time and reads mData only when tapped, so it
        // acts on whatever order sits at that index at click time.
        holder.card_content_root.setOnClickListener(view -> {
            // Unlike the background check, this match is case-sensitive, so only "Delivered" or
            // "Cancelled" spelled exactly this way go to the description screen.
            if (mData.get(position).getOrder_status().equals("Delivered") || mData.get(position).getOrder_status().equals("Cancelled")) {
                // finish() runs after startActivity so the list screen closes once the next screen
                // is launched, and the cast throws ClassCastException if the Context is not an
                // Activity.
                cont.startActivity(new Intent(cont, Messai_GetOrderDescription.class)
                        .putExtra("order_id", mData.get(position).getOrderid())
                        .putExtra("activity", "GetOrderDetails"));
                ((Activity) cont).finish();
            } else {
                cont.startActivity(new Intent(cont, Messai_OrderMapActivity.class)
                        .putExtra("order_id", mData.get(position).getOrderid())
                        .putExtra("activity", "GetOrderDetails"));
                ((Activity) cont).finish();
            }

        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Looks up the row views once per inflated row, so rebinding a recycled row does not repeat
     * the findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView order_id;
        TextView product_name_list;
        TextView booking_date_time;
        TextView product_amount;
        TextView order_status;
        RelativeLayout card_content_root;

        private ViewHolder(View itemView) {
            super(itemView);

            card_content_root = itemView.findViewById(R.id.card_content_root);
            order_id = itemView.findViewById(R.id.order_id);
            booking_date_time = itemView.findViewById(R.id.booking_date_time);
            product_name_list = itemView.findViewById(R.id.product_name_list);
            order_status = itemView.findViewById(R.id.order_status);
            product_amount = itemView.findViewById(R.id.product_amount);
        }
    }
}
