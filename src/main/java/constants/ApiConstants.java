package constants;

/**
 * Addresses of the app's server.
 */
public class ApiConstants {
    /**
     * The server is a setting: -Dshejiao.api.url=http://127.0.0.1:PORT points the app at another one.
     */
    public static String getBaseUrl() {
        return System.getProperty("shejiao.api.url", "https://api.example");
    }

    public static final String USER_AGREEMENT_PATH = "/agreement/user.html";
    public static final String PRIVACY_POLICY_PATH = "/agreement/privacy.html";
}
