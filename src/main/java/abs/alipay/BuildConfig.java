package abs.alipay;

/**
 * The build settings of the abs Alipay part, which Alipay reads.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
