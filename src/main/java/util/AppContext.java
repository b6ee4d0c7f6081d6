/*
 * Static holder for the Application; getApplication returns null until init has been called.
 */
package util;

import android.app.Application;

/**
 * 全局 Application，由 Application 类在启动时设置
 */
public final class AppContext {

    private static Application application;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
