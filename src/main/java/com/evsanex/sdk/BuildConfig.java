package com.evsanex.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.evsanex.sdk";
  public static final String BUILD_TYPE = "taptapRelease";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
  public static final String LIBRARY_PACKAGE_NAME = "com.evsanex.sdk";
}
