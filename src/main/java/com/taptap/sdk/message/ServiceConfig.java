package com.taptap.sdk.message;

import java.util.List;

//配置
public class ServiceConfig {
    public String name;//名称
    /**
     * A plain holder. Settings and both lists stay null unless they are assigned.
     */
    public ConfigLists settings;//列表配置

    //列表配置
    public static class ConfigLists {
        public List<String> loginList;//登录列表
        public List<String> payList;//支付列表
    }
}
