// Stand-in for the Youku player SDK: ties a YoukuPlayer and its YoukuPlayerView to the hosting activity's
// life cycle, passes playback events to the YoukuPlayerListener, and switches between small and full
// screen when the screen turns (and back to small screen on the back key).
package com.youku.player.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import com.baseproject.utils.Logger;
import com.youku.player.plugin.YoukuPlayerListener;

public abstract class YoukuBasePlayerManager {
    private static final String TAG = "YoukuBasePlayerManager";

    private final Activity activity;
    private YoukuPlayer player;
    private YoukuPlayerView playerView;
    private YoukuPlayerListener listener;
    private boolean fullScreen;
    private boolean playingBeforePause;
    private boolean callSuperKeyDown = true;

    public YoukuBasePlayerManager(Activity activity) {
        this.activity = activity;
    }

    /** Called instead of full screen when a tablet turns to landscape. */
    public abstract void setPadHorizontalLayout();

    /** The player view is ready; player is the one to play videos with. */
    public abstract void onInitializationSuccess(YoukuPlayer player);

    public abstract void onSmallscreenListener();

    public abstract void onFullscreenListener();

    /** Creates the player; call from the activity's onCreate, before YoukuPlayerView.initialize. */
    public void onCreate() {
        player = new YoukuPlayer(this);
        Logger.d(TAG, "onCreate " + activity.getClass().getSimpleName());
    }

    /** Adds the on-screen control: a tap on the player view pauses or continues the video. */
    public void addPlugins() {
        if (playerView == null) {
            throw new IllegalStateException("addPlugins before YoukuPlayerView.initialize");
        }
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
    }

    public void setPlayerListener(YoukuPlayerListener listener) {
        this.listener = listener;
    }

    /** Plays the player's current video: continues it when paused, restarts it when finished. */
    public void startPlay() {
        player.start();
    }

    public void onBackPressed() {
        player.pause();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (newConfig.smallestScreenWidthDp >= 600) {
                setPadHorizontalLayout();
            } else {
                goFullScreen();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            goSmallScreen();
        }
    }

    public void onDestroy() {
        player.release();
        listener = null;
    }

    /** The back key leaves full screen; every other key is left to the activity. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen) {
            goSmallScreen();
            callSuperKeyDown = false;
            return true;
        }
        callSuperKeyDown = true;
        return false;
    }

    /** Whether the activity should also handle the key last passed to onKeyDown. */
    public boolean shouldCallSuperKeyDown() {
        return callSuperKeyDown;
    }

    public void onLowMemory() {
        Logger.d(TAG, "onLowMemory");
    }

    public void onPause() {
        playingBeforePause = player.isPlaying();
        player.pause();
    }

    public void onResume() {
        if (playingBeforePause) {
            playingBeforePause = false;
            player.start();
        }
    }

    /** The player offers no search; returns false so none is started. */
    public boolean onSearchRequested() {
        return false;
    }

    public void onStart() {
        Logger.d(TAG, "onStart");
    }

    public void onStop() {
        if (player.isPlaying()) {
            playingBeforePause = true;
            player.pause();
        }
    }

    void attachView(YoukuPlayerView view) {
        if (player == null) {
            throw new IllegalStateException("YoukuBasePlayerManager.onCreate was not called");
        }
        playerView = view;
        onInitializationSuccess(player);
    }

    YoukuPlayerView getPlayerView() {
        return playerView;
    }

    void notifyStartBuffering() {
        if (listener != null) {
            listener.onStartBuffering();
        }
    }

    void notifyCompletion() {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    private void goFullScreen() {
        if (!fullScreen && playerView != null) {
            fullScreen = true;
            playerView.applyScreenMode(true);
            onFullscreenListener();
        }
    }

    private void goSmallScreen() {
        if (fullScreen && playerView != null) {
            fullScreen = false;
            playerView.applyScreenMode(false);
            onSmallscreenListener();
        }
    }
}
