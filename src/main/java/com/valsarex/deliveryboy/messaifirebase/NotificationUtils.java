/*
 * Posts one notification per push, plays a bundled sound picked by a key, then fetches an optional
 * image in the background and posts the same notification again with it. Every post uses the same
 * fixed id, so a new push replaces the one on screen rather than adding another. The builder,
 * style, manager and bitmap are instance fields because the background task in updateNotiImage
 * rebuilds from them; displayNotification sets them and calls that task last, so they are filled
 * when it runs. The media player is static and shared by all instances, which lets a later push
 * release the sound an earlier one started.
 */
package com.valsarex.deliveryboy.messaifirebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.valsarex.deliveryboy.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtils {
    /**
     * Used both for the builder and for the channel created on Android O and later, so posts land
     * in this channel.
     */
    private static final String CHANNEL_ID = "myChannel";
    private static final String CHANNEL_NAME = "myChannelName";


    private static final String ACTIVITY = "activity";
    private static final String URL = "url";
    private static final String PUSH_NOTIFICATION = "pushNotification";


    /**
     * One fixed id for all posts: each notify call replaces whatever this class showed before.
     */
    private static final int NOTIFICATION_ID = 200;
    private Context mContext;
    /**
     * Set in displayNotification and read again by the background task, which rebuilds from this
     * same builder.
     */
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    Notification notification;
    /**
     * Filled by getBitmapFromURL; it stays null when the download fails.
     */
    Bitmap bitmap;
    NotificationCompat.BigPictureStyle bigPictureStyle;



    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
        activityMap.put("MainActivity", NotificationUtils.class);


    }

    /**
     * Static so that it outlives the per-push NotificationUtils instance and the next push can
     * find and release it.
     */
    public static MediaPlayer mp;
    Map<String, Class> activityMap = new HashMap<>();


    public void displayNotification(String title, String message, String imageUrl, String timestamp, Intent intent, String soundfile){

        // Request code 0 and an intent that matches by component give every push the same
        // PendingIntent; FLAG_UPDATE_CURRENT swaps in the latest extras, and FLAG_ONE_SHOT lets it
        // fire only once.
        final PendingIntent resultPendingIntent =
             PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(mContext,CHANNEL_ID);
        bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // Markup is stripped only in the expanded summary, so a body of "<b>Hi</b>" shows "Hi"
        // there while the collapsed content text keeps the tags.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setOnlyAlertOnce keeps the image re-post from alerting a second time, and a new push
        // that replaces a notification still on screen also posts silently through the channel.
        // The MediaPlayer sound below plays regardless.
        notification = mBuilder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setStyle(bigPictureStyle)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setChannelId(CHANNEL_ID)
                .setOnlyAlertOnce(true)
                .build();



        // Plays a bundled sound picked by key; a "_L" key loops. A null or unknown key plays
        // nothing. The player of an earlier push is released first, which stops its sound.
        if (soundfile != null) {
            if (mp != null) {
                mp.release();
                mp = null;
            }
            if (soundfile.equals("mysound")) {
                mp = MediaPlayer.create(mContext,  R.raw.pubg1);
                mp.start();
            }
            else if (soundfile.equals("mysound_L")) {
                mp = MediaPlayer.create(mContext,  R.raw.pubg1);
                mp.start();
                mp.setLooping(true);
            }
            else if (soundfile.equals("1")) {
                mp = MediaPlayer.create(mContext,  R.raw.one);
                mp.start();
            }
            else if (soundfile.equals("1_L")) {
                mp = MediaPlayer.create(mContext,  R.raw.one);
                mp.start();
                mp.setLooping(true);
            }
            else if (soundfile.equals("2")) {
                mp = MediaPlayer.create(mContext,  R.raw.two);
                mp.start();
            }
            else if (soundfile.equals("2_L")) {
                mp = MediaPlayer.create(mContext,  R.raw.two);
                mp.start();
                mp.setLooping(true);
            }
            else if (soundfile.equals("3")) {
                mp = MediaPlayer.create(mContext,  R.raw.three);
                mp.start();
            }
            else if (soundfile.equals("3_L")) {
                mp = MediaPlayer.create(mContext,  R.raw.three);
                mp.start();
                mp.setLooping(true);
            }
            else if (soundfile.equals("4")) {
                mp = MediaPlayer.create(mContext,  R.raw.four);
                mp.start();
            }
            else if (soundfile.equals("4_L")) {
                mp = MediaPlayer.create(mContext,  R.raw.four);
                mp.start();
                mp.setLooping(true);
            }
            else if (soundfile.equals("5")) {
                mp = MediaPlayer.create(mContext,  R.raw.five);
                mp.start();
            }
            else if (soundfile.equals("5_L")) {
                mp = MediaPlayer.create(mContext,  R.raw.five);
                mp.start();
                mp.setLooping(true);
            }
            else if (soundfile.equals("6")) {
                mp = MediaPlayer.create(mContext,  R.raw.six);
                mp.start();
            }
            else if (soundfile.equals("6_L")) {
                mp = MediaPlayer.create(mContext,  R.raw.six);
                mp.start();
                mp.setLooping(true);
            }
            else if (soundfile.equals("7")) {
                mp = MediaPlayer.create(mContext,  R.raw.seven);
                mp.start();
            }
            else if (soundfile.equals("7_L")) {
                mp = MediaPlayer.create(mContext,  R.raw.seven);
                mp.start();
                mp.setLooping(true);
            }
            else if (soundfile.equals("8")) {
                mp = MediaPlayer.create(mContext,  R.raw.pubg);
                mp.start();
            }
            else if (soundfile.equals("8_L")) {
                mp = MediaPlayer.create(mContext,  R.raw.pubg);
                mp.start();
                mp.setLooping(true);
            }
            else if (soundfile.equals("9")) {
                mp = MediaPlayer.create(mContext,  R.raw.apple);
                mp.start();
            }
            else if (soundfile.equals("9_L")) {
                mp = MediaPlayer.create(mContext,  R.raw.apple);
                mp.start();
                mp.setLooping(true);
            }
        }



        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // On Android O and later, a notification posted to a channel that does not exist is
            // not shown, so this must run before notify. Creating a channel that already exists
            // with the same id does not change its importance.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

        mNotificationManager.notify(NOTIFICATION_ID,notification);

        // Called last because the task reads mBuilder, bigPictureStyle and mNotificationManager,
        // which are set above.
        updateNotiImage(imageUrl);

    }
    /**
     * Spaces are encoded before parsing, so "a b.jpg" becomes "a%20b.jpg". Only IOException is
     * caught here; a null address throws from replace, and that exception reaches the catch in
     * doInBackground.
     */
    private void getBitmapFromURL(String icon) {
        try {

            URL url = new URL(icon.replace(" ", "%20"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    // Loads the image in the background and re-posts the notification with it
    private void updateNotiImage(String icon) {

        // doInBackground runs the download off the main thread and posts once; onPostExecute then
        // posts again on the main thread. The address comes from the captured parameter, and
        // execute passes no arguments.
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... strings) {
                try {
                    getBitmapFromURL(icon);
                    // If the download failed, bitmap is null here and the re-post carries no
                    // picture.
                    mBuilder.setLargeIcon(bitmap);
                    bigPictureStyle.bigPicture(bitmap);
                    // The expanded view shows the launcher icon as its large icon, so the
                    // downloaded picture stands as the large icon only while collapsed.
                    bigPictureStyle.bigLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs even when doInBackground failed partway, so the notification is posted
                // again from whatever the builder holds.
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                super.onPostExecute(s);
            }


        }.execute();

    }

}
