package com.zenberio.sudoku.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.zenberio.sudoku.R;
import com.zenberio.sudoku.adapter.LeaderBoardPageAdapter;
import com.zenberio.sudoku.fragments.PuzzleViewFragment;
import com.zenberio.sudoku.helpers.HttpHelper;
import com.zenberio.sudoku.helpers.UtilsHelper;
import com.zenberio.sudoku.settings.ApplicationConfigs;
import com.zenberio.sudoku.settings.Settings;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The main screen: Continue and the three levels open a game over it, and the pager shows the top
 * three scores of each level's leaderboard. It signs in to Play Games when it starts and sends
 * this install's GCM token to the game server once.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = "MainActivity";

    /**
     * Leaderboard ids, indexed by level (0 Easy, 1 Medium, 2 Hard).
     */
    private static final int[] LEADERBOARD_IDS = {R.string.leaderboard_easy,
            R.string.leaderboard_medium, R.string.leaderboard_hard};

    /**
     * The signed-in player, or null until the client connects.
     */
    public Player mPlayer;
    private GoogleApiClient mGoogleApiClient;
    private ViewPager mViewPager;
    private LeaderBoardPageAdapter mLeaderBoardPageAdapter;
    /**
     * The last loaded top scores of each level's board, and the pages: the loaded boards, in level
     * order.
     */
    private final Leaderboards.LoadScoresResult[] mLevelScores =
            new Leaderboards.LoadScoresResult[LEADERBOARD_IDS.length];
    private final List<Leaderboards.LoadScoresResult> mPages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.buttonContinue).setOnClickListener(this);
        findViewById(R.id.buttonEasy).setOnClickListener(this);
        findViewById(R.id.buttonMedium).setOnClickListener(this);
        findViewById(R.id.buttonHard).setOnClickListener(this);

        mViewPager = findViewById(R.id.viewPagerLeaderBoard);
        mLeaderBoardPageAdapter = new LeaderBoardPageAdapter(this, mPages);
        mViewPager.setAdapter(mLeaderBoardPageAdapter);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .build();

        registerToken();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    /**
     * A tapped notification comes back here, since its flags bring this activity to the top.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showLevelBoard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonContinue:
                showGame(5);
                break;
            case R.id.buttonEasy:
                showGame(0);
                break;
            case R.id.buttonMedium:
                showGame(1);
                break;
            case R.id.buttonHard:
                showGame(2);
                break;
        }
    }

    /**
     * Shows the game over this screen; back returns here.
     */
    private void showGame(int choice) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PuzzleViewFragment.newInstance(choice))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mPlayer = Games.Players.getCurrentPlayer(mGoogleApiClient);
        loadLeaderboards();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    private void loadLeaderboards() {
        for (int level = 0; level < LEADERBOARD_IDS.length; level++) {
            final int boardLevel = level;
            Games.Leaderboards.loadTopScores(mGoogleApiClient, getString(LEADERBOARD_IDS[level]),
                    LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 3)
                    .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                        @Override
                        public void onResult(Leaderboards.LoadScoresResult result) {
                            mLevelScores[boardLevel] = result;
                            showLeaderboards();
                        }
                    });
        }
    }

    private void showLeaderboards() {
        mPages.clear();
        for (Leaderboards.LoadScoresResult result : mLevelScores) {
            if (result != null) {
                mPages.add(result);
            }
        }
        // Setting the adapter again rebuilds every page, so a changed board shows its new scores.
        mViewPager.setAdapter(mLeaderBoardPageAdapter);
        showLevelBoard();
    }

    /**
     * Turns the pager to the board of the level that a post_score notification hands in, when the
     * pager has that board.
     */
    private void showLevelBoard() {
        int level = getIntent().getIntExtra(ApplicationConfigs.EXTRA_NOTIFICATION_POST_SCORE_LEVEL, -1);
        if (level >= 0 && level < mLevelScores.length) {
            int page = mPages.indexOf(mLevelScores[level]);
            if (page >= 0) {
                mViewPager.setCurrentItem(page);
            }
        }
    }

    /**
     * Submits a won game's time to the level's leaderboard and to the game server. A game
     * continued with no level stored has no board, and is not submitted.
     */
    public void submitScore(int level, int time) {
        if (level < 0 || level >= LEADERBOARD_IDS.length) {
            return;
        }
        Games.Leaderboards.submitScore(mGoogleApiClient, getString(LEADERBOARD_IDS[level]), time);
        loadLeaderboards();

        if (HttpHelper.isNetworkAvailable(this)) {
            String name = mPlayer == null ? null : mPlayer.getDisplayName();
            try {
                // MyGcmListenerService parses play_level back as a decimal level.
                HttpHelper.postScore(Settings.getUUID(this), name, String.valueOf(level),
                        UtilsHelper.timeFormat(time), new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                Log.i(TAG, "Score posted");
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Log.w(TAG, "Score not posted", error);
                            }
                        });
            } catch (Exception e) {
                Log.w(TAG, "Score not posted", e);
            }
        }
    }

    /**
     * Sends this install's GCM token to the game server, off the main thread, until the server
     * has taken it once.
     */
    private void registerToken() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean(Settings.SENT_TOKEN_TO_SERVER, false)) {
            return;
        }
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = InstanceID.getInstance(context).getToken(
                            ApplicationConfigs.GOOGLE_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                    if (HttpHelper.isNetworkAvailable(context)) {
                        // This thread has no looper, so the answer comes on the main thread's.
                        HttpHelper.callRegister(Settings.getUUID(context), token, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                preferences.edit().putBoolean(Settings.SENT_TOKEN_TO_SERVER, true).apply();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Log.w(TAG, "Token not registered", error);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Token not registered", e);
                }
            }
        }).start();
    }
}
