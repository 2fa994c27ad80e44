package abs.weibo;

/**
 * 资源标识。
 */
public final class R {
    public static final class string {

        /**
         * 应用程序的名字
         */
        public static final int app_name = 0x7f060030;
    }
}
