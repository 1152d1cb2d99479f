package com.base.oaid;

/**
 * Description:OAID回调
 */
public interface OaidCallback {
    /**
     * OAID获取回调
     *
     * @param code     结果码
     * @param msg      状态信息
     * @param oaid     OAID
     * @param duration 耗时（纳秒）
     */
    void onResult(int code, String msg, String oaid, long duration);
}
