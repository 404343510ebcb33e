// Stand-in for the Youku player SDK: playback events; the app overrides the ones it needs and calls super.
package com.youku.player.plugin;

import com.baseproject.utils.Logger;

public abstract class YoukuPlayerListener {
    private static final String TAG = "YoukuPlayerListener";

    /** The current video played to its end. */
    public void onCompletion() {
        Logger.d(TAG, "onCompletion");
    }

    /** The player began loading a video before it can play. */
    public void onStartBuffering() {
        Logger.d(TAG, "onStartBuffering");
    }
}
