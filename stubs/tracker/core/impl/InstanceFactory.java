// Stand-in for the instance factory of the analytics SDK behind AppLog (a service that can't be had).
package tracker.core.impl;

import com.bytedance.applog.AppLogApi;
import com.bytedance.applog.InitConfig;

public class InstanceFactory {
    public static AppLogApi create(String aid) {
        AppLogImpl instance = new AppLogImpl();
        instance.keep("config", new InitConfig(aid, null));
        return instance;
    }
}
