/*
 * Forwards Kotlin's suppressed-exception hooks to the JVM Throwable methods; the file-level
 * Suppress lets it extend the internal PlatformImplementations class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.util

import kotlin.internal.PlatformImplementations

open class ThrowableSuppression : PlatformImplementations() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> = exception.suppressed.asList()
}
