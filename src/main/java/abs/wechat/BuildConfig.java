package abs.wechat;

/**
 * 构建配置
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
