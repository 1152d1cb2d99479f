// Stand-in for the cloud storage SDK's JSON writer (cn.leancloud.json.JSON), not served here, over gson.
package cn.leancloud.json;

import cn.leancloud.gson.GsonWrapper;

public final class JSON {

    private JSON() {
    }

    public static String toJSONString(Object object) {
        return GsonWrapper.getGsonInstance().toJson(object);
    }
}
