/*
 * Array helpers written as extension functions on a companion object, exposed to Java as static
 * methods through @JvmStatic.
 */
package app.params

open class ArrayUtils: androidx.activity.j_2() {

    companion object {
        @JvmStatic
        fun Array<Any?>.copyInto(destination: Array<Any?>, destinationOffset: Int = 0, startIndex: Int = 0,
                                 endIndex: Int = this.size) {
            // Copies endIndex - startIndex elements, so copyInto(dest, 2, 1, 4) writes this[1..3]
            // into dest[2..4].
            System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
        }

        @JvmStatic
        fun <T> Array<T>.contains(element: T): Boolean = indexOf(element) >= 0

        @JvmStatic
        fun <T : Any> Array<out T?>.filterNotNull(): ArrayList<T> {
            // Returns a new list that keeps the non-null elements in their original order.
            val list = ArrayList<T>()
            for (element in this) {
                if (element != null) {
                    list.add(element)
                }
            }
            return list
        }

    }
}
