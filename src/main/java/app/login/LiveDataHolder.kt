/*
 * A ViewModel holds two lazily created LiveData objects and a refresh flag, so they outlive
 * configuration changes.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LiveDataHolder : ViewModel() {
    @JvmField
    val primaryLiveData: Lazy<MutableLiveData<Any>> = lazy { MutableLiveData<Any>() }
    @JvmField
    var pendingRefresh: Boolean = false
    @JvmField
    val secondaryLiveData: Lazy<MutableLiveData<Any>> = lazy { MutableLiveData<Any>() }
}
