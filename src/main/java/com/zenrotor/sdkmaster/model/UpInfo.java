/*
 * Read-only update notice found under ZenroTorStartUp's up_info, filled by a field-level parser.
 */
package com.zenrotor.sdkmaster.model;

/** Update notice of the startup answer; up_status 1 means an update at url. */
public class UpInfo {
    /**
     * Reads as 0 when the answer omits it, because an int field keeps its default.
     */
    private int up_status;
    private String url;
    private String content;

    public int getUp_status() {
        return up_status;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
