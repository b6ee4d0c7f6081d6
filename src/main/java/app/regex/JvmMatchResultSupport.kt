package app.regex

import app.platform.PlatformSupport
import app.ranges.IndexRange
import app.text.RegexGroup
import java.util.regex.MatchResult
import java.util.regex.Matcher
import kotlin.random.Random
import random.ThreadLocalRandomAdapter

open class JvmMatchResultSupport : PlatformSupport() {

    override fun defaultRandom(): Random = ThreadLocalRandomAdapter()

    override fun namedGroup(matchResult: MatchResult, name: String): RegexGroup? {
        // Named lookup needs a Matcher; any other MatchResult throws.
        val matcher = (matchResult as? Matcher) ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
        // End is exclusive in Matcher, so subtracting 1 makes an inclusive range; a group that did
        // not take part gives start -1 and returns null.
        val groupRange = IndexRange(matcher.start(name), matcher.end(name) - 1)
        if (groupRange.start < 0) return null
        val groupValue = matcher.group(name)
        return RegexGroup(groupValue, groupRange)
    }
}
