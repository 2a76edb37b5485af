/*
 * Shows a list of Order_list entries as cards with the order id, booking time, total amount,
 * payment mode and distance, and applies the given typeface to most of the text views. Each bind
 * also writes the row's values to the error log. A tap on any card, whatever its status, starts
 * the order description screen with the order id and the caller tag GetAcceptOrderDetails. It then
 * finishes the hosting Activity, so the Context passed in must be an Activity.
 */
package com.valsarex.deliveryboy.messaiadapter.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaiactivity.Messai_GetOrderDescription_main;
import com.valsarex.deliveryboy.messainotificationdatabase.Order_list;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class GetOrderDetailsAdapter2 extends RecyclerView.Adapter<GetOrderDetailsAdapter2.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, and getItemCount and every bind read
     * that list directly, so it must not be null.
     */
    private List<Order_list> mData = new ArrayList<>();
    private Context cont;
    private AppPreferences appPreferences;
    private Typeface font;

    public GetOrderDetailsAdapter2(Context context, List<Order_list> getOrderList, Typeface font) {
        mData = getOrderList;
        cont = context;
        this.font = font;
        appPreferences = new AppPreferences(context);
    }

    @NonNull
    @Override
    public GetOrderDetailsAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates the second order item layout, whose view ids must include every id that the
        // ViewHolder looks up.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.messai_get_order_details_item2, parent, false);
        return new GetOrderDetailsAdapter2.ViewHolder(listItem);
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull GetOrderDetailsAdapter2.ViewHolder holder, int position) {

        holder.order_id.setText(mData.get(position).getOrderid());
        holder.booking_date_time.setText(mData.get(position).getBooking_time());
        holder.product_amount.setText(mData.get(position).getTotal_amount());
        holder.mode_of_payment.setText(mData.get(position).getMode_of_payment());
        // A distance of "4.5" shows as "4.5  KM" with two spaces, and a null distance shows as
        // "null  KM".
        holder.distance.setText(mData.get(position).getDistance() + "  KM");

        // Each bind writes seven error-level lines under the tags value to value7, once for every
        // row that is shown or rebound.
        Log.e("value", "ORDER ID :" + mData.get(position).getOrderid());
        Log.e("value2", "book ID :" + mData.get(position).getBooking_time());
        Log.e("value3", "gettotal ID :" + mData.get(position).getTotal_amount());
        Log.e("value4", "getstatus ID :" + mData.get(position).getOrder_status());
        Log.e("value5", "get order ID :" + mData.get(position).getOrder());
        Log.e("value6", "mode of pay ID :" + mData.get(position).getMode_of_payment());
        Log.e("value7", "distance of pay ID :" + mData.get(position).getDistance());

        // The typeface is applied on every bind to five views, and the distance view keeps the
        // font from its layout.
        holder.order_id.setTypeface(font);
        holder.booking_date_time.setTypeface(font);
        holder.mode_of_payment.setTypeface(font);
        holder.product_name_list.setTypeface(font);
        holder.product_amount.setTypeface(font);

        // The position is captured at bind time and read from mData only when tapped, and the cast
        // throws ClassCastException if the Context is not an Activity.
        holder.card_content_root.setOnClickListener(view -> {
            cont.startActivity(new Intent(cont, Messai_GetOrderDescription_main.class)
                    .putExtra("order_id", mData.get(position).getOrderid())
                    .putExtra("activity", "GetAcceptOrderDetails"));
            ((Activity) cont).finish();

        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * mode_of_payment is bound to the view with id payment, so a layout change must keep that id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView order_id;
        TextView product_name_list;
        TextView booking_date_time;
        TextView product_amount;
        TextView mode_of_payment;
        TextView timeperiod;
        TextView distance;
        RelativeLayout card_content_root;

        private ViewHolder(View itemView) {
            super(itemView);

            card_content_root = itemView.findViewById(R.id.card_content_root);
            order_id = itemView.findViewById(R.id.order_id);
            booking_date_time = itemView.findViewById(R.id.booking_date_time);
            product_name_list = itemView.findViewById(R.id.product_name_list);
            mode_of_payment = itemView.findViewById(R.id.payment);
            product_amount = itemView.findViewById(R.id.product_amount);
            timeperiod = itemView.findViewById(R.id.timeperiod);
            distance = itemView.findViewById(R.id.distance);
        }
    }
}
