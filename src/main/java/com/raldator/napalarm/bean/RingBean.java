/*
 * A plain holder for a selectable ring entry: its title, its path and whether it is selected.
 */
package com.raldator.napalarm.bean;

public class RingBean {
    public boolean isSelect;
    public String title;
    public String path;

    public RingBean(boolean isSelect, String title, String path) {
        this.isSelect = isSelect;
        this.title = title;
        this.path = path;
    }
}
