/*
 * Fixed build constants for the share package: a release build with debugging off.
 */
package app.share;

public final class ShareBuildConfig {
  public static final String applicationId = "com.taptapshare";
  public static final String buildType = "release";
  public static final boolean debug = false;
}
