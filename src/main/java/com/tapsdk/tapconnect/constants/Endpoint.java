/*
 * Base hosts for the two regions, plus the config path template taking a client id.
 */
package com.tapsdk.tapconnect.constants;

public enum Endpoint {
    BASE_URL("https://tds-tapsdk.cn.tapapis.com"),
    BASE_URL_IO("https://tds-tapsdk0.intl.tapapis.com"),
    INIT_CONFIG("/connect/v1/clients/%s/config");

    public final String url;

    Endpoint(String url) {
        this.url = url;
    }
}
