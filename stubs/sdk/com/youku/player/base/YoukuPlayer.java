// Stand-in for the Youku player SDK: the player handed to the app once the player view is initialized.
// It does not decode video; it keeps the id being played and its state, shows both on the player view,
// and reports buffering and the end of a video to the app's YoukuPlayerListener.
package com.youku.player.base;

public class YoukuPlayer {

    private enum State {
        IDLE, BUFFERING, PLAYING, PAUSED, COMPLETED
    }

    private final YoukuBasePlayerManager manager;
    private String vid;
    private State state = State.IDLE;

    YoukuPlayer(YoukuBasePlayerManager manager) {
        this.manager = manager;
    }

    /** Loads the video with this id and plays it from the start. */
    public void playVideo(String vid) {
        this.vid = vid;
        setState(State.BUFFERING);
        manager.notifyStartBuffering();
        // The buffering callback may already have started or paused another video; that one stands.
        if (state == State.BUFFERING) {
            setState(State.PLAYING);
        }
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    /**
     * The current video reached its end: playback stops and the listener's onCompletion is called, as the
     * player does at the end of every video.
     */
    public void complete() {
        if (vid == null || state == State.IDLE || state == State.COMPLETED) {
            return;
        }
        setState(State.COMPLETED);
        manager.notifyCompletion();
    }

    /** Plays the current video: continues a paused one, restarts a finished one. */
    void start() {
        if (vid == null) {
            return;
        }
        if (state == State.COMPLETED) {
            playVideo(vid);
        } else if (state == State.PAUSED) {
            setState(State.PLAYING);
        }
    }

    void pause() {
        if (state == State.PLAYING || state == State.BUFFERING) {
            setState(State.PAUSED);
        }
    }

    void release() {
        vid = null;
        setState(State.IDLE);
    }

    private void setState(State state) {
        this.state = state;
        YoukuPlayerView view = manager.getPlayerView();
        if (view == null) {
            return;
        }
        switch (state) {
            case BUFFERING:
                view.show("Loading " + vid);
                break;
            case PLAYING:
                view.show("Playing " + vid);
                break;
            case PAUSED:
                view.show("Paused " + vid);
                break;
            case COMPLETED:
                view.show("Finished " + vid);
                break;
            default:
                view.show("");
                break;
        }
    }
}
