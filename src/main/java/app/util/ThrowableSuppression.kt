package app.util

import kotlin.collections.g_2
import kotlin.internal.PlatformImplementations

/**
 * Routes suppressed-exception bookkeeping straight to the platform Throwable methods.
 */
open class ThrowableSuppression : PlatformImplementations() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> = g_2.t(exception.suppressed)
}
