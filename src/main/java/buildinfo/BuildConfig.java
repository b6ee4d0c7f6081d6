package buildinfo;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.alipay.sdk";

    public static final boolean DEBUG = false;
    
    public static final String BUILD_TYPE = "release";

    public static final String LIBRARY_NAME = "alipaySdk";

    public static final int VERSION_CODE = 1;
    
    public static final String VERSION_NAME = "15.8.01";
    
    public static final String COMMIT_ID = "c455481-clean";

    public static final String SDK_VERSION = "15.8.01";
    
    public static final String ARTIFACT_VERSION = "h.a.3.8.01";

}
