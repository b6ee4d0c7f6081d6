/*
 * Runs a block on an AutoCloseable and always closes it afterward, whether the block returns or
 * throws; a close failure during a thrown exception is added to it as suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.io

import kotlin.internal.InlineOnly

@SinceKotlin("1.2")
@InlineOnly
public inline fun <T : java.lang.AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        // This is recorded so the finally step can tell a failed block from a normal return.
        exception = e
        throw e
    } finally {
        this.closeWithCause(exception)
    }
}

// Closes the resource; a failure while closing is attached to the pending exception, if any
@SinceKotlin("1.2")
@PublishedApi
internal fun java.lang.AutoCloseable?.closeWithCause(cause: Throwable?) {
    when {
        this == null -> {}
        cause == null -> close()
        else ->
            try {
                close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
    }
}
