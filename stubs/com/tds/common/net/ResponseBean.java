// Stand-in for the outside common SDK's API response envelope (com.tds.common.net.ResponseBean).
package com.tds.common.net;

public class ResponseBean<T> {
    public boolean success;
    public T data;
}
