package de.nortemex.jungapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "de.nortemex.jungapp.svserver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "svserver";
  public static final int VERSION_CODE = 2036;
  public static final String VERSION_NAME = "1.7.6.8";
}
