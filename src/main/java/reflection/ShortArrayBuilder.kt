/*
 * Collects Short values into a fixed buffer of bufferSize slots, then passes it with a new
 * ShortArray of size() to the base class's buildArray.
 */
package reflection

class ShortArrayBuilder(bufferSize: Int) : PrimitiveArrayBuilder<ShortArray>(bufferSize) {
    private val elements: ShortArray = ShortArray(bufferSize)
    fun add(element: Short) {
        val buffer = elements
        val index = position
        // position advances before the store, so with bufferSize 4 a fifth add throws
        // ArrayIndexOutOfBoundsException after position has become 5.
        position = index + 1;
        buffer[index] = element
    }

    override fun sizeOf(array: ShortArray): Int {
        return array.size
    }

    fun toArray(): ShortArray {
        return buildArray(
            elements, ShortArray(
                size()
            )
        )
    }
}
