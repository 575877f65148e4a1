/*
 * A value class holding one pause flag, mPause, set in the constructor.
 */
package com.raldator.napalarm.bean;

public class UpdateEvent {
    public boolean mPause;

    public UpdateEvent(boolean mPause) {
        this.mPause = mPause;
    }
}
