package com.raldator.medicine_alarm.mycamerax.util;

import android.app.Activity;

import java.io.Serializable;

/**
 * What the camera screen is asked for; it travels in the Intent, so the activity stays behind.
 */
public class CameraParam implements Serializable {
    /**
     * An Activity cannot be serialized, so after the Intent trip this field is null.
     */
    public transient Activity activity;
    public String picturePath;

    /**
     * Copies only the builder's activity and picturePath.
     */
    public CameraParam(Builder builder) {
        activity = builder.activity;
        picturePath = builder.picturePath;
    }

    public static class Builder {
        public Activity activity;
        public int requestCode;
        public int sizePx;
        public boolean showMask;
        public boolean showSwitch;
        public boolean frontCamera;
        public int color;
        public String picturePath;
    }
}
