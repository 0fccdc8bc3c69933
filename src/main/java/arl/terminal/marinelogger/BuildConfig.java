package arl.terminal.marinelogger;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "arl.terminal.marinecraneinspector";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MCRIProd";
  public static final int VERSION_CODE = 203706999;
  public static final String VERSION_NAME = "2.37.6";
  // Fields from build type: release
  // Fields from product flavor: MCRI
  public static final String FLAVOR_client = "MCRI";
  // Fields from product flavor: Prod
  public static final String FLAVOR_server = "Prod";
}
