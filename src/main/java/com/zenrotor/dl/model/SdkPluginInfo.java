/*
 * Carries one plugin's description as plain mutable data: a getter and setter per field and a
 * toString for logging, with no validation or logic. Every field except dexPath is filled from
 * outside the class. dexPath records where the plugin's dex is cached locally. Its transient
 * modifier keeps it out of Java serialization and out of any serializer that honors that modifier.
 */
package com.zenrotor.dl.model;

/**
 *接口返回的插件信息类
 */
public class SdkPluginInfo {
    //dexPath是本地缓存下来的地址
    private transient String dexPath;
    private String code;
    private String plugin_name;
    private String update_desc;
    private String url;
    /**
     * Held as a float, so versions compare as numbers rather than as text: 1.10 and 1.1 are the
     * same value, and 1.9 is greater than 1.10.
     */
    private float version;
    private String sign;
    private String md5;
    private int type;
    private int has_so;

    public String getCode() {
        return code;
    }

    public String getDexPath() {
        return dexPath;
    }

    public int getHas_so() {
        return has_so;
    }

    public String getMd5() {
        return md5;
    }

    public String getPlugin_name() {
        return plugin_name;
    }

    public String getSign() {
        return sign;
    }

    public int getType() {
        return type;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public String getUrl() {
        return url;
    }

    public float getVersion() {
        return version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDexPath(String dexPath) {
        this.dexPath = dexPath;
    }

    public void setHas_so(int has_so) {
        this.has_so = has_so;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPlugin_name(String plugin_name) {
        this.plugin_name = plugin_name;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Includes dexPath even though it is transient, so the log line also shows the local cache
        // path.
        return "SdkPluginInfo{" +
                "dexPath='" + dexPath + '\'' +
                ", code='" + code + '\'' +
                ", plugin_name='" + plugin_name + '\'' +
                ", update_desc='" + update_desc + '\'' +
                ", url='" + url + '\'' +
                ", version=" + version +
                ", sign='" + sign + '\'' +
                ", md5='" + md5 + '\'' +
                ", type=" + type +
                ", has_so=" + has_so +
                '}';
    }
}
