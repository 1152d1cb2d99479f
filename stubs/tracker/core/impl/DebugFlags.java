// Stand-in for the debug switch of the analytics SDK behind AppLog (a service that can't be had).
package tracker.core.impl;

public class DebugFlags {
    public static boolean debug;
}
