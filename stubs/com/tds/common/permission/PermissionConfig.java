// Stand-in for the outside common SDK's permission prompt texts (com.tds.common.permission.PermissionConfig).
package com.tds.common.permission;

public class PermissionConfig {

    public final String intentTitle;
    public final String intentReason;
    public final String intentConfirm;
    public final String tipTitle;
    public final String tipReason;
    public final String cancel;
    public final String tipConfirm;

    public PermissionConfig(String intentTitle, String intentReason, String intentConfirm, String tipTitle,
                            String tipReason, String cancel, String tipConfirm) {
        this.intentTitle = intentTitle;
        this.intentReason = intentReason;
        this.intentConfirm = intentConfirm;
        this.tipTitle = tipTitle;
        this.tipReason = tipReason;
        this.cancel = cancel;
        this.tipConfirm = tipConfirm;
    }
}
