package callbacks

import app.model.ServiceError

/**
 * K is the list type; onListLoaded delivers the whole list, or null, with a count.
 */
interface ResultListener<K> {
    fun onListLoaded(index: Int, list: K?)
    fun onSuccess(error: ServiceError)
}
