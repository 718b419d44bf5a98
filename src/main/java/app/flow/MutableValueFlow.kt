/*
 * Combines Flow and FlowCollector and adds a plain, non-suspending setValue.
 */
package app.flow

interface MutableValueFlow<T> : Flow<T>, FlowCollector<T> {

    fun setValue(value: T)
}
