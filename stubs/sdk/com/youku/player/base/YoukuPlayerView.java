// Stand-in for the Youku player SDK: the view the player draws in. It shows the state and id of the video
// being played, switches between the small- and full-screen layout params, and hands the manager its
// player in initialize.
package com.youku.player.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class YoukuPlayerView extends TextView {
    private ViewGroup.LayoutParams smallScreenParams;
    private ViewGroup.LayoutParams fullScreenParams;

    public YoukuPlayerView(Context context) {
        super(context);
        init();
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YoukuPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setMinHeight((int) (180 * getResources().getDisplayMetrics().density));
    }

    public void setSmallScreenLayoutParams(ViewGroup.LayoutParams params) {
        smallScreenParams = params;
    }

    public void setFullScreenLayoutParams(ViewGroup.LayoutParams params) {
        fullScreenParams = params;
    }

    /**
     * Takes the small-screen layout and connects this view to the manager, which receives its player
     * through onInitializationSuccess before this returns. The manager's onCreate must have run.
     */
    public void initialize(YoukuBasePlayerManager manager) {
        applyScreenMode(false);
        manager.attachView(this);
    }

    void applyScreenMode(boolean fullScreen) {
        ViewGroup.LayoutParams params = fullScreen ? fullScreenParams : smallScreenParams;
        if (params != null) {
            setLayoutParams(params);
        }
    }

    void show(String text) {
        setText(text);
    }
}
