// Stand-in for the outside common SDK's app credentials (com.tds.common.entities.TapConfig).
package com.tds.common.entities;

public class TapConfig {
    public String clientId;
    public String clientToken;
    public String serverUrl;
}
