// Stand-in for the config provider of the analytics SDK behind AppLog (a service that can't be had); only named here.
package tracker.core.impl;

public interface ConfigProvider {
}
