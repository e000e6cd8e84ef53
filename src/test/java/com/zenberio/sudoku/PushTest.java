/*
 * Drives the app's push handling under Robolectric. receive() starts MyGcmListenerService with a
 * GCM receive intent and reads back notification id 0. The tests check which actions post a
 * notification and its text, and that a score notification's content intent opens MainActivity
 * with the leaderboard pager on the posted level. The last test checks that only the first of two
 * launches sends a register post.
 */
package com.zenberio.sudoku;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.zenberio.sudoku.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Delivers a GCM message with these extras (key, value, ...) and returns what it posted. */
    private Notification receive(String... extras) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender");
        // Extras come in key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        // Gives null when nothing was posted under id 0.
        return notifications.getNotification(0);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void messagesAndScoresBecomeNotificationsAndOtherActionsNothing() {
        // A message with no action extra posts nothing.
        assertNull(receive("msg", "no action"));

        Notification message = receive("action", "post_message", "msg", "New puzzles tonight");
        assertEquals("Sudoku", message.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New puzzles tonight", text(message));

        String[] levels = {"Easy", "Medium", "Hard"};
        for (int level = 0; level < 3; level++) {
            // play_level indexes levels, so "2" gives "Ann post your new score Hard".
            Notification score = receive("action", "post_score", "user_name", "Ann", "play_level", "" + level);
            assertEquals("Ann post your new score " + levels[level], text(score));
        }
        // Four notifications were posted but only one remains, so each post replaced the one
        // before it.
        assertEquals(1, notifications.size());
    }

    @Test
    public void aScoreNotificationOpensTheAppOnItsLevelsBoard() {
        // getSavedIntent unwraps the PendingIntent so the test can start the activity with it, as
        // a tap would.
        Intent tapped = shadowOf(receive("action", "post_score", "user_name", "Ann", "play_level", "2")
                .contentIntent).getSavedIntent();
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        ViewPager pager = opened.get().findViewById(R.id.viewPagerLeaderBoard);
        assertEquals(2, pager.getCurrentItem());

        // newIntent goes to the running activity, so the same pager object must move from item 2
        // to item 0.
        opened.newIntent(shadowOf(receive("action", "post_score", "user_name", "Ann", "play_level", "0")
                .contentIntent).getSavedIntent());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theAppRegistersItsTokenWithTheGameServerOnce() throws Exception {
        // Fixes ANDROID_ID so the expected register post can be matched by this value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "install-uuid");
        try (GameServer server = new GameServer()) {
            Play.launch();
            Map<String, String> post = server.next("/register.php", "install-uuid", 10000);
            assertNotNull(post);
            assertFalse(post.get("gcm_regId").isEmpty());
            // Waits until the SENT_TOKEN_TO_SERVER preference is true, so the next launch starts
            // with it set.
            Play.idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(com.zenberio.sudoku.settings.Settings.SENT_TOKEN_TO_SERVER, false));

            Play.launch();
            // With that preference set, a second launch must send no register post.
            assertNull(server.next("/register.php", "install-uuid", 2000));
        }
    }
}
