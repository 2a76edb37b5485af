/*
 * Lists notifications with their title and message in the given typeface, and routes a tap by the
 * item's link. A link starting with the string resource three marks the notification seen by its
 * title in the DatabaseHandler and opens the order tabs at tab 0. Any other non-null link opens
 * the notification web view with that link, and a null link opens the home screen. Each route
 * finishes the hosting Activity, so the Context must be an Activity.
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
import com.valsarex.deliveryboy.messaiactivity.Messai_HomeActivity;
import com.valsarex.deliveryboy.messaiactivity.Messai_NotificationWebView;
import com.valsarex.deliveryboy.messaiactivity.Messai_OrderTabActivity;
import com.valsarex.deliveryboy.messainotificationdatabase.DatabaseHandler;
import com.valsarex.deliveryboy.messainotificationdatabase.News;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, which getItemCount and the tap
     * handlers read by position.
     */
    private ArrayList<News> mData = new ArrayList<>();
    private Context cont;
    private AppPreferences appPreferences;
    /**
     * Shared by all rows and reassigned on every bind, so a tap uses whichever handler was created
     * last, always from the same Context.
     */
    DatabaseHandler databaseHandler;

    private Typeface font;

    public NotificationAdapter(Context context, ArrayList<News> data, Typeface font) {
        mData = data;
        cont = context;
        this.font = font;
        appPreferences = new AppPreferences(context);
    }

    @NonNull
    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.messai_notification_item, parent, false);
        return new NotificationAdapter.ViewHolder(listItem);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull NotificationAdapter.ViewHolder holder, int position) {

        holder.notification_title.setText(mData.get(position).getTitle());
        holder.notification_msg.setText(mData.get(position).getMessages());

        // A new handler is built from the adapter's Context each time any row is bound.
        databaseHandler = new DatabaseHandler(cont);

        holder.notification_title.setTypeface(font);
        holder.notification_msg.setTypeface(font);

        holder.card_content_root.setOnClickListener(view -> {
            // The null check comes first because startsWith on a null link would throw
            // NullPointerException.
            if (mData.get(position).getLink() != null) {
                if (mData.get(position).getLink().startsWith(cont.getString(R.string.three))) {
                    // Only this branch marks an item seen, and it looks the item up by title
                    // rather than by position.
                    databaseHandler.setSeen(mData.get(position).getTitle());
                    cont.startActivity(new Intent(cont, Messai_OrderTabActivity.class)
                    .putExtra("tab_position",0));
                    ((Activity)cont).finish();
                }else {
                    // Passes the whole link as linkUrl with the caller tag NotificationScreen,
                    // then closes the list screen.
                    cont.startActivity(new Intent(cont, Messai_NotificationWebView.class)
                            .putExtra("linkUrl",mData.get(position).getLink())
                            .putExtra("activity","NotificationScreen"));
                    ((Activity)cont).finish();
                }
            } else {
                // A notification without a link just returns to the home screen, tagged
                // NotificationScreen.
                cont.startActivity(new Intent(cont, Messai_HomeActivity.class)
                        .putExtra("activity", "NotificationScreen"));
                ((Activity) cont).finish();
            }
        });

    }



    @Override

    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row views found once per inflated row, and card_content_root receives the tap
     * listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView notification_title;
        TextView notification_msg;

        RelativeLayout card_content_root;


        private ViewHolder(View itemView) {
            super(itemView);

            card_content_root = itemView.findViewById(R.id.card_content_root);

            notification_title = itemView.findViewById(R.id.notification_title);
            notification_msg = itemView.findViewById(R.id.notification_msg);

        }
    }

}
