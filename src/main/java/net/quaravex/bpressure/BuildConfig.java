package net.quaravex.bpressure;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.quaravex.bpressure";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.0";
  public static final int VERSION_CODE = 28;
}
