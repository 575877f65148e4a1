package com.raldator.napalarm.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A track of the music library: its picture, title, audio address, whether it is unlocked, its
 * tab ("0" white noise, "1" light music) and whether it is the selected one.
 */
public class HomeBanner extends LitePalSupport {
    /**
     * A drawable resource id, shown as the screen image of the current track.
     */
    public int resSrc;
    public String title;
    public String audio;
    public boolean unlock;
    public String type;
    public boolean select;

    public int getResSrc() {
        return resSrc;
    }

    public void setResSrc(int resSrc) {
        this.resSrc = resSrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * Setters change only this object; nothing reaches the database until the row is saved.
     */
    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
