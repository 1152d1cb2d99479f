// Stand-in for the session callback of the analytics SDK behind AppLog (a service that can't be had); only named here.
package tracker.core.impl;

public interface SessionCallback {
}
