// Stand-in for Kuaishou's conversion SDK: how it asks the app for the OAID.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
