@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ranges

import kotlin.internal.getProgressionLastElement

/**
 * A progression of values of type `Char`.
 */
open class CharProgression internal constructor(start: Char, endInclusive: Char, step: Int) : Iterable<Char> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        // Int.MIN_VALUE has no positive counterpart. Negating it overflows back to itself, so
        // toString would print a negative step in its downTo form.
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    val first: Char = start

    /**
     * The last element in the progression.
     */
    val last: Char = getProgressionLastElement(start.toInt(), endInclusive.toInt(), step).toChar()

    /**
     * The step of the progression.
     */
    val step: Int = step

    override fun iterator(): CharIterator = CharProgressionIterator(first, last, step)

    /**
     * Checks if the progression is empty.
     *
     * Progression with a positive step is empty if its first element is greater than the last element.
     * Progression with a negative step is empty if its first element is less than the last element.
     */
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    /**
     * Every empty progression equals every other empty one, whatever its bounds and step. This
     * matches hashCode returning -1 for all empty progressions.
     */
    override fun equals(other: Any?): Boolean =
            other is CharProgression &&
                    (isEmpty() && other.isEmpty() ||
                            first == other.first && last == other.last && step == other.step)

    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * (31 * first.toInt() + last.toInt()) + step)

    override fun toString(): String =
            if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

    companion object {

        /**
         * The end need not lie on the step. For example, 'a' to 'f' with step 2 gives last 'e'.
         */
        fun fromClosedRange(rangeStart: Char, rangeEnd: Char, step: Int) = CharProgression(rangeStart, rangeEnd, step)

    }
}
