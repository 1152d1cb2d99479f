// Stand-in for the outside common SDK's analytics event (com.tds.common.tracker.model.BehaviorModel): who
// sent it, what was done to what, and the player, screen orientation and extra data it was sent with.
package com.tds.common.tracker.model;

public class BehaviorModel {

    public final String source;
    public final String repository;
    public final String subject;
    public final String action;
    public final String operation;
    public final int type;
    public String eventExtra;
    public String openId;
    public int orientation;

    public BehaviorModel(String source, String repository, String subject, String action, String operation,
                         int type, String eventExtra) {
        this.source = source;
        this.repository = repository;
        this.subject = subject;
        this.action = action;
        this.operation = operation;
        this.type = type;
        this.eventExtra = eventExtra;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setEventExtra(String eventExtra) {
        this.eventExtra = eventExtra;
    }
}
