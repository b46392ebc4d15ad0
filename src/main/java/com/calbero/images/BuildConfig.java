package com.calbero.images;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calbero.images";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MemsSamsung";
  public static final boolean GOOGLE = Boolean.parseBoolean("false");
  public static final boolean RUSTORE = Boolean.parseBoolean("false");
  public static final boolean NASHSTORE = Boolean.parseBoolean("false");
  public static final boolean HUAWEI = Boolean.parseBoolean("false");
  public static final boolean SAMSUNG = Boolean.parseBoolean("true");
  public static final int VERSION_CODE = 30053;
  public static final String VERSION_NAME = "4.6-samsung";
  public static final String BASE64_ENCODED_PUBLIC_KEY = "null";
}
