/*
 * A bean built from a key and description; status and context are set afterwards, and only context
 * can be read back here.
 */
package com.zenrotor.sdkmaster.model;

/** A reported SDK event; status "2" success, "1" failure. */
public class Event {
    private String event_key;
    private String desc;
    private String status;
    private String context;

    public Event() {
    }

    public Event(String event_key, String desc) {
        this.event_key = event_key;
        this.desc = desc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
