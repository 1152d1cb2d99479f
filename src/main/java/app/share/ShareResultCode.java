/*
 * Status codes from share(): zero on success, negative values for failures.
 */
package app.share;

public class ShareResultCode {
  public static final int success = 0;

  /**
   * taptap未安装
   */
  public static final int errorNotInstalled = -1;

  /**
   * 当前版本taptap不支持此功能
   */
  public static final int errorUnsupported = -2;
}
