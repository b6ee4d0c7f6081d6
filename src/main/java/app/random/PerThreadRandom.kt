@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.random

import kotlin.random.AbstractPlatformRandom

/**
 * A Kotlin Random backed by a separate java.util.Random for each thread.
 */
class PerThreadRandom : AbstractPlatformRandom() {
  private val implStorage = PerThreadRandomStorage()

  class PerThreadRandomStorage : ThreadLocal<java.util.Random>() {
    public override fun initialValue(): java.util.Random {
      return java.util.Random()
    }
  }

  /**
   * Each thread gets its own java.util.Random on first use, so callers never share one generator's
   * state across threads.
   */
  override val impl: java.util.Random
    get() = implStorage.get()
}
