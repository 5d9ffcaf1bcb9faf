package org.elroro;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "org.elroro";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR_FLAG = "false";

  public static final String VERSION_NAME = "8.3.1";
}
