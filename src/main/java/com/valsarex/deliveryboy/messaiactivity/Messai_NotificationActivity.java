/*
 * Lists the notifications kept in the local database and lets the driver clear them. The list is
 * read once, in onCreate, from the "Notification" entries of DatabaseHandler. An empty result
 * shows the no-notification panel instead of the list. The delete button asks for confirmation,
 * then calls deleteAllNews and closes the screen, so the list is never redrawn after a delete.
 * Back, the back arrow and the retry button all close the screen.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaiadapter.user.NotificationAdapter;
import com.valsarex.deliveryboy.messainotificationdatabase.DatabaseHandler;
import com.valsarex.deliveryboy.messainotificationdatabase.News;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.util.ArrayList;

public class Messai_NotificationActivity extends AppCompatActivity {

    Typeface ROBOTO_SEMIBOLD, ROBOTO_MEDIUM, ROBOTO_BOLD, ROBOTO_REGULAR;

    RecyclerView notification_list;
    RelativeLayout no_notification_error;

    AppPreferences appPreferences;
    ImageView back_button;

    TextView buttonRetry;

    DatabaseHandler db;
    ArrayList<News> notifications = new ArrayList<News>();
    String TAG = "NotificationScreen Activity";


    /**
     * Closes this screen and returns to whatever opened it; no other screen is started here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_notification_screen);

        back_button = findViewById(R.id.back_button);

        notification_list = findViewById(R.id.notification_list);
        no_notification_error = findViewById(R.id.no_notification_error);
        db = new DatabaseHandler(this);

        // Despite its id, the retry button only closes the screen, through the same back handling.
        buttonRetry = findViewById(R.id.buttonRetry);

        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        appPreferences = new AppPreferences(this);

        ROBOTO_MEDIUM = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-regular.ttf");

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // The field is then replaced by the database result, so the list shows only the rows
        // stored when the screen was created.
        notifications.clear();
        notifications = db.getAllNews("Notification");

        // A count of zero selects the empty panel. Any entries show in a one-column list with
        // nested scrolling turned off.
        if (notifications.size() != 0) {

            no_notification_error.setVisibility(View.GONE);
            notification_list.setVisibility(View.VISIBLE);

            notification_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            NotificationAdapter notificationAdapter = new NotificationAdapter(Messai_NotificationActivity.this, notifications, ROBOTO_MEDIUM);
            notification_list.setAdapter(notificationAdapter);
            notification_list.setNestedScrollingEnabled(false);
        } else {
            no_notification_error.setVisibility(View.VISIBLE);
            notification_list.setVisibility(View.GONE);
        }

        // The dialog is not cancelable, so only Yes or No dismisses it. Yes deletes through
        // deleteAllNews and finishes without refreshing the list; No just closes the dialog.
        findViewById(R.id.delete_button).setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.notification_remove_alert);
            builder.setCancelable(false)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            db.deleteAllNews();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.no_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        });


    }
}
