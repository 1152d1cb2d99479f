/*
 * Fixed build constants for the SDK config package: a release build with debugging off.
 */
package sdk.config;

public final class SdkBuildConfig {
  public static final String applicationId = "com.taptap.tapsdk";
  public static final String buildType = "release";
  public static final boolean debug = false;
}
