/*
 * Turns a list of pairs into a map: no pairs give an empty map, one pair a singleton map, and more
 * pairs an insertion-ordered LinkedHashMap sized through mapCapacity.
 */
package app.params

import app.collections.AbstractCollectionBase
import app.kotlin.unit.Pair

object PairMaps : AbstractCollectionBase() {
    fun toMap(list: ArrayList<Pair<Any?, Any?>>): Map<*, *> {
        return when (list.size) {
            0 -> emptyMap<Any?, Any?>()
            1 -> singletonMap(list[0])
            else -> {
                val size = mapCapacity(list.size)
                val map = LinkedHashMap<Any?, Any?>(size)
                fillMap(list, map)
                map
            }
        }
    }

    fun fillMap(list: ArrayList<Pair<Any?, Any?>>, map: LinkedHashMap<Any?, Any?>) {
        for (pair in list) {
            // For a repeated key the last value wins, but the key keeps the position of its first
            // insertion.
            map.put(pair.first, pair.second)
        }
    }
}
