/*
 * A LitePal-persisted, serializable record of a sleep entry. It stores an hour and minute pair, a
 * time string, a type string, start and end times as longs, and a currentTime string. The getters
 * and setters read or write the matching public field directly, with no checks or conversion.
 */
package com.raldator.napalarm.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class SleepInfo extends LitePalSupport implements Serializable {
    public int hour;
    public String time;
    public int minute;
    public String type;
    public long startTime;
    public long endTime;
    public String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
