/*
 * Lets Kotlin code use the per-thread ThreadLocalRandom through the kotlin.random.Random API by
 * extending the internal AbstractPlatformRandom, which is why the visibility warnings are
 * suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * An adapter that enables the use of a [ThreadLocalRandom] as a instance of [kotlin.random.Random]
 */
class ThreadLocalRandomAdapter : AbstractPlatformRandom() {
    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    /**
     * Fetched on every access rather than stored, so each calling thread gets its own generator
     * instead of sharing one across threads.
     */
    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()
}
