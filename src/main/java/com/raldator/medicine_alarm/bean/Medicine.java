/*
 * A LitePal-backed record of one saved medicine: its name, how and how much to take, a file path
 * and a list of time strings. Subclassing LitePalSupport gives each instance save and query
 * support through LitePal. The plain getters and setters are the only access to its fields.
 */
package com.raldator.medicine_alarm.bean;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * One saved medicine; id is the row id, counted up by the add form.
 */
public class Medicine extends LitePalSupport {
    /**
     * Held in a private field with a setter, so the value is whatever the caller assigns.
     */
    private int id;
    private String name;
    private String useWay;
    private String useNum;
    private String path;
    /**
     * Each entry is one time string.
     */
    private List<String> useTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUseWay() {
        return useWay;
    }

    public void setUseWay(String useWay) {
        this.useWay = useWay;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getUseTime() {
        return useTime;
    }

    public void setUseTime(List<String> useTime) {
        this.useTime = useTime;
    }
}
