/*
 * Robolectric tests that Play Games data reaches the screens: the signed-in player's name on the
 * game screen, won Easy times on the first leaderboard page, and a won Medium game posted over
 * HTTP to a GameServer on the local host. In this environment the signed-in player's display name
 * reads "Local player". Each test builds its own launched activity.
 */
package com.zenberio.sudoku;

import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenberio.sudoku.activitys.MainActivity;
import com.zenberio.sudoku.fragments.PuzzleViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    private final MainActivity activity = Play.launch().get();

    @Test
    public void theGameScreenShowsTheSignedInPlayer() throws Exception {
        PuzzleViewFragment game = Play.open(activity, R.id.buttonEasy);
        // The profile line shows the activity's player's display name.
        assertEquals(activity.mPlayer.getDisplayName(), game.mTextViewProfile.getText().toString());
        assertEquals("Local player", game.mTextViewProfile.getText().toString());
    }

    @Test
    public void wonEasyGamesFillTheEasyPageWithTheirTimesBestFirst() throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewPagerLeaderBoard);
        for (int i = 0; i < 3; i++) {
            PuzzleViewFragment game = Play.open(activity, R.id.buttonEasy);
            Play.finish(activity, game, 0).findViewById(R.id.okTextView).performClick();
            activity.onBackPressed();
            if (i == 0) {
                // One second of idling lets the leaderboard reload after the submitted score
                // arrive and rebuild the pager; after one win, only the first row is filled.
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals("Local player", text(pager.getChildAt(0), R.id.nameTextView1));
                assertEquals("", text(pager.getChildAt(0), R.id.nameTextView2));
            }
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = pager.getChildAt(0);
        assertEquals(activity.getString(R.string.leaderboard_easy), text(page, R.id.titleLeaderTextView));
        int[] names = {R.id.nameTextView1, R.id.nameTextView2, R.id.nameTextView3};
        int[] scores = {R.id.scoreTextView1, R.id.scoreTextView2, R.id.scoreTextView3};
        for (int i = 0; i < 3; i++) {
            assertEquals("Local player", text(page, names[i]));
            // Scores read like 1:23.456; all have the same width, so string order is time order,
            // with the best first.
            assertTrue(text(page, scores[i]).matches("\\d:\\d\\d\\.\\d\\d\\d"));
            if (i > 0) {
                assertTrue(text(page, scores[i - 1]).compareTo(text(page, scores[i])) <= 0);
            }
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aWinIsPostedToTheGameServer() throws Exception {
        // next returns only a post whose user_uuid equals this value, so the app must send it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "player-uuid");
        try (GameServer server = new GameServer()) {
            PuzzleViewFragment game = Play.open(activity, R.id.buttonMedium);
            Play.finish(activity, game, 0).findViewById(R.id.okTextView).performClick();
            // Waits up to 10 s for the score post.
            Map<String, String> post = server.next("/post_new_score.php", "player-uuid", 10000);
            assertNotNull(post);
            assertEquals("Local player", post.get("user_name"));
            // Level 1 is Medium, and play_time must be two-digit HH:MM:SS text.
            assertEquals("1", post.get("play_level"));
            assertTrue(post.get("play_time").matches("\\d\\d:\\d\\d:\\d\\d"));
        }
    }
}
