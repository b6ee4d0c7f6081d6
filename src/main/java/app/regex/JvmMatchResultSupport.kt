/*
 * Supplies JVM behaviour to Kotlin's standard library by subclassing its internal
 * PlatformImplementations: a random source backed by ThreadLocalRandomAdapter, and regex group
 * lookup by name through java.util.regex.Matcher.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.regex

import kotlin.internal.PlatformImplementations
import java.util.regex.MatchResult
import java.util.regex.Matcher
import kotlin.random.Random
import random.ThreadLocalRandomAdapter

open class JvmMatchResultSupport : PlatformImplementations() {

    override fun defaultPlatformRandom(): Random = ThreadLocalRandomAdapter()

    override fun getMatchResultNamedGroup(matchResult: MatchResult, name: String): MatchGroup? {
        val matcher = (matchResult as? Matcher) ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
        val groupRange = IntRange(matcher.start(name), matcher.end(name) - 1)
        // A group that took no part in the match has start -1, so it yields null. A group spanning
        // 3 to 6 gives the range 3..5.
        if (groupRange.start < 0) return null
        val groupValue = matcher.group(name)
        return MatchGroup(groupValue, groupRange)
    }
}
