/*
 * Yields a char progression's elements by stepping Int codes from first until reaching
 * finalElement.
 */
package ranges

import java.util.NoSuchElementException

internal class CharProgressionIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val finalElement = last.toInt()
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * When the progression is empty, next starts at finalElement with hasNext false, so nextChar
     * throws at once.
     */
    private var next = if (hasNext) first.toInt() else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
