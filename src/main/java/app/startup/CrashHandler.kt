/*
 * Logs uncaught exceptions, then chains to the earlier default handler.
 */
package app.startup

import app.util2.LogUtil

/**
 * 未捕获异常：记录日志后交给原来的处理器。
 */
class CrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Read at construction, before this instance is installed; when it is null, the exception is
     * only logged.
     */
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        LogUtil.error("CrashHandler", throwable.stackTraceToString())
        previous?.uncaughtException(thread, throwable)
    }
}
