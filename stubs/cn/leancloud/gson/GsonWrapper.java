// Stand-in for the cloud storage SDK's shared gson (cn.leancloud.gson.GsonWrapper), not served here.
package cn.leancloud.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonWrapper {

    private static final Gson GSON = new Gson();

    private GsonWrapper() {
    }

    public static Gson getGsonInstance() {
        return GSON;
    }

    /** Null text gives null. */
    public static <T> T parseObject(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
