/*
 * Wraps one lazily created MediaPlayer that the owning screen drives through play, pause, stop and
 * release. Playback does not begin inside play. The owner's onPrepared callback must start it once
 * asynchronous preparation finishes. After release the field is null, so the next play builds a
 * new player.
 */
package app.core.nap.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays a track on a loop for its owning screen: play prepares it asynchronously and the owner's
 * onPrepared starts it.
 */
public class MusicPlayer {
    public MediaPlayer mediaPlayer;
    private final MediaPlayer.OnPreparedListener owner;

    /**
     * The bound makes the owner both an Activity and the prepared listener that starts playback.
     */
    public <A extends Activity & MediaPlayer.OnPreparedListener> MusicPlayer(A owner) {
        this.owner = owner;
    }

    public void play(String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // Resetting returns a reused player to the idle state, so setDataSource can be called
            // again.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(owner);
            // Preparation runs off the calling thread. The owner's onPrepared fires when the track
            // is ready.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("MusicPlayer", "play: " + url, e);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Reset rather than release keeps the instance for the next play.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Nulling after release makes isPlaying false and makes play allocate a fresh player.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
