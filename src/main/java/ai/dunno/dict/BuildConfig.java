package ai.dunno.dict;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ai.dunno.dict";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.8.0";
  public static final int VERSION_CODE = 233;
}
