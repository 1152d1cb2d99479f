/*
 * Carries the code and message that come from handling a friend request; success builds code 0
 * with an empty message.
 */
package com.tapsdk.friends.model;

/**
 * 好友处理请求的返回结果
 */
public class HandleResult {
    /**
     * The only constructor always replaces these initial values, so a code of 0 appears only when
     * it is passed in.
     */
    private int code = 0;
    private String message = null;

    /**
     * 构建处理好友请求结果类型的方法
     *
     * @param stateCode 结果码
     * @param err 错误信息
     */
    public HandleResult(int stateCode, String err) {
        this.code = stateCode;
        this.message = err;
    }

    public static HandleResult success() {
        return new HandleResult(0, "");
    }

    /**
     * 获取返回的结果码
     *
     * @return code
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取返回的错误信息
     *
     * @return 错误信息
     */
    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "HandleResult{" +
                "code = " + code +
                ", message= " + message +
                "}";
    }
}
