package viewmodel

import androidx.lifecycle.MutableLiveData
import app.model.inbox.InboxMessage2
import app.navigation2.NavigationViewModel

/**
 * Web screen state. The three result holders each carry an InboxMessage2.
 */
class WebViewModel: NavigationViewModel(){
    var loading: Boolean = false
    var counter: MutableLiveData<Int> = MutableLiveData()
    var flag = MutableLiveData<Boolean>()
    var firstResult  = MutableLiveData<InboxMessage2>()
    var secondResult = MutableLiveData<InboxMessage2>()
    var thirdResult  = MutableLiveData<InboxMessage2>()
    val onCreateViewEvent = MutableLiveData<Any?>()
}
