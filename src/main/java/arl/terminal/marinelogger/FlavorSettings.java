/*
 * Holds the fixed settings for one client build: storage directory names, the server base path,
 * the log file name, the privacy document location, broadcast action strings for sync state, and
 * registration links, each returned by a static getter. The two system paths are built once at
 * class load from the company, app and system directory names, so changing one of those names
 * changes every derived path. All values are constants, so any caller gets the same string every
 * time.
 */
package arl.terminal.marinelogger;

public class FlavorSettings extends ServerFlavorSettings {

    private static final String appName = "mcri";
    private static final String companyDirectory = "ARL";
    private static final String systemDirectory = ".system";
    /**
     * Joins the company directory, the upper-cased app name and the system directory, e.g.
     * "/ARL/MCRI/.system".
     */
    private static final String applicationSystemPath = "/" + companyDirectory + "/" + appName.toUpperCase() + "/" + systemDirectory;
    /**
     * Same as the application path without the app segment, e.g. "/ARL/.system", so it is shared
     * by every app under the company directory.
     */
    private static final String companySystemPath = "/" + companyDirectory + "/" + systemDirectory;
    private static final String targetServerPath = "https://api.vendor.example/";

    private static final String log_file_name = "marinecraneinspector.log";

    private static final String freeSignUpRegisterLink = "";
    /**
     * Keeps one %s placeholder for the code parameter, which the caller fills; the app parameter
     * is fixed to appName at class load.
     */
    private static final String demoRegisterLink = "https://cloud.vendor.example/ml-plus/demo?code=%s&bo=prod&app="+appName;

    /**
     * Uses the same upper-casing as applicationSystemPath, so this directory name always matches
     * the middle segment of that path.
     */
    public static String getApplicationDirectory() {
        return appName.toUpperCase();
    }
    public static String getAppName() {
        return appName;
    }

    public static String getCompanyDirectory() {
        return companyDirectory;
    }

    public static String getSystemDirectory() {
        return systemDirectory;
    }

    public static String getApplicationSystemPath() {
        return applicationSystemPath;
    }

    public static String getCompanySystemPath() {
        return companySystemPath;
    }

    public static String getServerApiPath() {
        return targetServerPath;
    }

    /**
     * Appends a relative segment to the base path; this yields a single separator only because
     * targetServerPath ends with a slash.
     */
    public static String getArlTimeServerUrl() {
        return getServerApiPath() + "api/mobile/time/";
    }

    public static String getLogFileName() {
        return log_file_name;
    }

    private static final String PRIVACY_POLICY_API_URL = "https://www.vendor.example/sites/default/files/file/Privacy.pdf";

    public static String getPrivacyPolicyApiUrl() {
        return PRIVACY_POLICY_API_URL;
    }

    // sync service intents
    private static final String intent_sync_in_progress = "arl.terminal.marinecraneinspector.SYNC_IN_PROGRESS";
    /**
     * Every action string starts with the application id; the invalidate action uses a dotted
     * intents.sync form instead of an upper-case suffix, so receivers must match each string
     * exactly as written.
     */
    private static final String intent_sync_not_synced = "arl.terminal.marinecraneinspector.NOT_SYNCED";
    private static final String intent_sync_success = "arl.terminal.marinecraneinspector.SYNC_SUCCESS";
    private static final String intent_sync_error = "arl.terminal.marinecraneinspector.SYNC_ERROR";
    private static final String intent_sync_invalidate = "arl.terminal.marinecraneinspector.intents.sync.invalidate";
    private static final String intent_unauthorized = "arl.terminal.marinecraneinspector.INTENT_UNAUTHORIZED";
    private static final String intent_api_version_update = "arl.terminal.marinecraneinspector.API_VERSION_UPDATE";

    public static String getIntentSyncInProgress()
    {
        return intent_sync_in_progress;
    }

    public static String getIntentUnauthorized() {
        return intent_unauthorized;
    }

    public static String getIntentSyncNotSynced() {
        return intent_sync_not_synced;
    }

    public static String getIntentSyncSuccess() {
        return intent_sync_success;
    }

    public static String getIntentSyncError() {
        return intent_sync_error;
    }

    public static String getIntentSyncInvalidate() {
        return intent_sync_invalidate;
    }

    public static String getIntentApiVersionUpdate() {
        return intent_api_version_update;
    }

    public static String getFreeSignUpRegisterLink() {
        return freeSignUpRegisterLink;
    }

    public static String getDemoRegisterLink() {
        return demoRegisterLink;
    }
}
