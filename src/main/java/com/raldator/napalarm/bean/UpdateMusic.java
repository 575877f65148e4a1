/*
 * MusicActivity posts this on EventBus with mPause true when it decides to start playback and
 * false when it pauses or its dialog is dismissed.
 */
package com.raldator.napalarm.bean;

public class UpdateMusic {
    public boolean mPause;

    public UpdateMusic(boolean mPause) {
        this.mPause = mPause;
    }
}
