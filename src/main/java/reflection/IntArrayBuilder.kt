/*
 * Collects Int values into a fixed buffer of bufferSize slots, then passes it with a new IntArray
 * of size() to the base class's buildArray.
 */
package reflection

class IntArrayBuilder(bufferSize: Int) : PrimitiveArrayBuilder<IntArray>(bufferSize) {
    private val elements: IntArray = IntArray(bufferSize)
    fun add(element: Int) {
        val buffer = elements
        val index = position
        // position advances before the store, so with bufferSize 4 a fifth add throws
        // ArrayIndexOutOfBoundsException after position has become 5.
        position = index + 1;
        buffer[index] = element
    }

    override fun sizeOf(array: IntArray): Int {
        return array.size
    }

    fun toArray(): IntArray {
        return buildArray(
            elements, IntArray(
                size()
            )
        )
    }
}
