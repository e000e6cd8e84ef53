/*
 * Turns incoming push messages into system notifications that open MainActivity. onMessageReceived
 * reads the "action" key from the data bundle and dispatches on it. "post_message" shows the "msg"
 * text as it is. "post_score" builds a text from the user name and the level's display name, and
 * puts the numeric level on the launch intent. Both notification builders post with notification
 * id 0 and PendingIntent request code 0, so a new notification replaces the one already shown,
 * whichever kind it was.
 */
package com.zenberio.sudoku;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenberio.sudoku.activitys.MainActivity;
import com.zenberio.sudoku.settings.ApplicationConfigs;
import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.i(TAG, "Received message");


        String action = data.getString("action");
        // Bundles with no "action" key, or with an action other than the two below, produce no
        // notification.
        if (action != null) {
            if (action.equals("post_message")) {
                String msg = data.getString("msg");
                generateNotification(msg);

            } else if (action.equals("post_score")) {

                String user_name = data.getString("user_name");
                String play_level = data.getString("play_level");
                String play_time = data.getString("play_time");

                String play_level_name = null;

                // A missing (null) or non-numeric play_level makes parseInt throw
                // NumberFormatException. A level outside 0 to 2 matches no case, so
                // play_level_name stays null and string concatenation renders it as the text
                // "null".
                switch (Integer.parseInt(play_level)) {
                    case 0:
                        play_level_name = getResources().getString(R.string.title_level_easy);
                        break;
                    case 1:
                        play_level_name = getResources().getString(R.string.title_level_medium);
                        break;
                    case 2:
                        play_level_name = getResources().getString(R.string.title_level_hard);
                        break;

                }

                // Example: user_name "player" with play_level "1" gives "player post your new
                // score " followed by the medium level title.
                String msg = user_name + " post your new score " + play_level_name;
                // The level is parsed again here so it can travel as an int extra.
                generateNotificationPostScore(msg, Integer.parseInt(play_level));
            }
        }
    }

    private void generateNotification(String msg) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an existing MainActivity in the task is brought to the
        // front and receives the intent, and activities above it are finished; no second copy is
        // started.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT keeps a matching PendingIntent (same component, request code 0) but
        // replaces its extras with this intent's extras.
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_app)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(intent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void generateNotificationPostScore(String msg, int play_level) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // MainActivity reads this extra to learn which level the posted score belongs to.
        notificationIntent.putExtra(ApplicationConfigs.EXTRA_NOTIFICATION_POST_SCORE_LEVEL, play_level);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_app)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(intent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Same id 0 as in generateNotification, so score and plain-message notifications replace
        // each other.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
