package com.tapsdk.moment;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tapsdk.moment";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 32200001;
  public static final String VERSION_NAME = "3.22.0";
}
