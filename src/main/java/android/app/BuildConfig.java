package android.app;

/**
 * 构建配置类
 */
public final class BuildConfig {
    /** 调试信息 */
    public static final boolean DEBUG = false;

    /** 构建类型 */
    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "defpackage";

    /** 版本代码 */
    public static final int VERSION_CODE = 21700;

    /** 版本名称 */
    public static final String VERSION_NAME = "2.17.0-af-admob-beta";
}
