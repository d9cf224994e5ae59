package com.brirelin.esim;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.brirelin.esim";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 27;

  public static final String VERSION_NAME = "3.0.1";

  public static final String BASE_URL = "https://api.example/";

  public static final String PRIVACY_URL = "https://api.example/service/api/v1/auth/agreement/";

}
