/*
 * Walks the array from index zero. Once past the end, next restores the index and reports
 * exhaustion as NoSuchElementException.
 */
package runtime

import java.util.NoSuchElementException

/**
 * An `Iterator` for an `array`.
 */
class ArrayIterator<T>(val array: Array<T>) : Iterator<T> {

    var index = 0

    override fun hasNext(): Boolean = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
