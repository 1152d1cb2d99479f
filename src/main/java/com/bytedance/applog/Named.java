package com.bytedance.applog;

/**
 * 带 name 的数据项目
 *
 */
public interface Named {
    /**
     * The name is readable and writable through this pair.
     */
    String getName();
    void setName(String name);
}
