package ranges

/**
 * A closed range whose values are compared with [lessThanOrEquals].
 */
@SinceKotlin("1.1")
interface ClosedFloatingPointRange<T: Comparable<T>>: ClosedRange<T> {

    /**
     * Checks whether the specified [value] belongs to the range.
     */
    override operator fun contains(value: T): Boolean = lessThanOrEquals(start, value) && lessThanOrEquals(value, endInclusive)

    /**
     * Returns `true` if [a] is less than or equal to [b].
     */
    fun lessThanOrEquals(a: T, b: T): Boolean

    /**
     * Empty whenever start is not at most endInclusive under lessThanOrEquals. That includes pairs
     * where lessThanOrEquals is false both ways.
     */
    override fun isEmpty(): Boolean = !lessThanOrEquals(start, endInclusive)
}
