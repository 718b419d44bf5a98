package callbacks

import app.model.ServiceError

/**
 * K is the list element type; onListLoaded delivers the whole list with an index.
 */
interface ResultListener<K> {
    fun onListLoaded(index: Int, list: ArrayList<K>)
    fun onSuccess(error: ServiceError)
}
