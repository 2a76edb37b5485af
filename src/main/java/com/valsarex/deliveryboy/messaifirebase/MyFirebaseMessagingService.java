/*
 * Receives push messages and turns each one into a local notification that opens the splash
 * screen. A message with any data entries takes the data path: its fields are stored through one
 * of two database handlers, either as an order when "type" is "Order" or as a news item otherwise,
 * and then shown with those fields as intent extras. A message with no data but a notification
 * block is shown directly and nothing is stored. Both paths end in showNotificationMessage, which
 * hands the text, image address, timestamp, intent and sound key to a fresh NotificationUtils.
 */
package com.valsarex.deliveryboy.messaifirebase;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valsarex.deliveryboy.messaiactivity.Messai_SplashScreen;
import com.valsarex.deliveryboy.messainotificationdatabase.DatabaseHandler;
import com.valsarex.deliveryboy.messainotificationdatabase.Database_Order_Handler;
import com.valsarex.deliveryboy.messainotificationdatabase.News;
import com.valsarex.deliveryboy.messainotificationdatabase.Order_list;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();


    /**
     * Replaced with a new instance on every data message; receives the non-order pushes as News
     * rows.
     */
    DatabaseHandler databaseHandler;
    /**
     * Replaced with a new instance on every data message; receives pushes whose type is "Order".
     */
    Database_Order_Handler orderHandler;

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only logged here.
        Log.d(TAG, "Refreshed token: " + token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "To: " + remoteMessage.getTo());
        Log.d(TAG, "remotemessage: " + remoteMessage);
        Log.d(TAG, "getData: " + remoteMessage.getData());
        Log.d(TAG, "getNotification: " + remoteMessage.getNotification());
        Log.d(TAG, "getMessageType: " + remoteMessage.getMessageType());
        Log.d(TAG, "getSentTime: " + remoteMessage.getSentTime());

        // Data wins when both are present, so a push carrying data and a notification block never
        // reads the notification's title or body. With no data and no notification, nothing is
        // shown.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            handleDataMessage(remoteMessage.getData());


        } else if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification());
        }
    }

    /**
     * Shows the notification block as is: no image address, no extras and no intent flags, and the
     * timestamp is Date's default toString form rather than the short format the data path uses.
     */
    private void handleNotification(RemoteMessage.Notification notification) {
        String message = notification.getBody();
        String title = notification.getTitle();
        String soundfile = notification.getSound();

        Intent intent = new Intent(getApplicationContext(), Messai_SplashScreen.class);
        String imageUrl = "";
        String timestamp = String.valueOf(new Date());

        showNotificationMessage(getApplicationContext(), title, message, imageUrl, timestamp, intent, soundfile);
    }

    /**
     * Each key read below is null when the push does not carry it, and those nulls flow straight
     * into the stored row and the notification.
     */
    private void handleDataMessage(Map<String, String> data) {
        Log.e(TAG, "push data: " + data.toString());


        try {

            String title = data.get("title");
            String message = data.get("body");
            String imageUrl = data.get("image");
            String linkUrl = data.get("linkUrl");
            String soundFile = data.get("sound");
            String orderId = data.get("orderid");
            String distance = data.get("distance");
            String total_amount = data.get("total_amount");
            String booking_time = data.get("booking_time");
            String order_status = data.get("order_status");
            String type = data.get("type");
            String mode_payment = data.get("mode_of_payment");

            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);
            Log.e(TAG, "imageUrl: " + imageUrl);
            Log.e(TAG, "linkUrl: " + soundFile);


        /* get current date and time */
            String currentDateandTime = new SimpleDateFormat("dd/MM HH:mm").format(new Date());

            /*Database Insertion */

            databaseHandler = new DatabaseHandler(this);

            orderHandler = new Database_Order_Handler(this);

            // The match is case-sensitive. With no "type" key the push is stored as News.
            if ("Order".equals(type)) {
                // Order rows keep the order fields only; title, body and image are not stored,
                // though they still feed the notification shown below.
                Order_list order_list = new Order_list(orderId, distance, total_amount, booking_time, order_status, type, mode_payment);

                orderHandler.addOrder(order_list);

            } else {
                News news = new News(title, message, linkUrl, imageUrl, currentDateandTime);

                databaseHandler.addNews(news);
            }


            Intent intent = new Intent(getApplicationContext(), Messai_SplashScreen.class);

            // With CLEAR_TOP and SINGLE_TOP, an existing splash screen instance is brought forward
            // with activities above it cleared, and if it is already on top it gets this intent as
            // a new intent instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra("linkUrl", linkUrl);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("currentDateandTime", currentDateandTime);

            showNotificationMessage(getApplicationContext(), title, message, imageUrl, currentDateandTime, intent, soundFile);

        } catch (NullPointerException | IllegalStateException e) {

            // Only these two exception types are caught. A failure after the database insert
            // leaves the row stored but shows no notification.
            e.printStackTrace();

        }

    }


    /**
     * The sound player is a static field in NotificationUtils, so state carries over between these
     * per-call instances.
     */
    private void showNotificationMessage(Context context, String title, String message, String imageUrl, String timeStamp, Intent intent, String soundFile) {
        NotificationUtils notificationUtils = new NotificationUtils(context);
        notificationUtils.displayNotification(title, message, imageUrl, timeStamp, intent, soundFile);
    }



}
