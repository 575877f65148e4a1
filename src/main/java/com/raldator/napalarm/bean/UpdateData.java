/*
 * A value class holding one flag, needEvent, set in the constructor.
 */
package com.raldator.napalarm.bean;

public class UpdateData {
    public boolean needEvent;

    public UpdateData(boolean needEvent) {
        this.needEvent = needEvent;
    }
}
