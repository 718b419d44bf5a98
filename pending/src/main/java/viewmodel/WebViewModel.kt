package viewmodel

import androidx.lifecycle.w_2
import app.model.inbox.InboxMessage2
import app.navigation2.NavigationViewModel

/**
 * Web screen state. The three result holders each carry an InboxMessage2.
 */
class WebViewModel: NavigationViewModel(){
    var loading: Boolean = false
    var counter: w_2<Int> = w_2()
    var flag = w_2<Boolean>()
    var firstResult  = w_2<InboxMessage2>()
    var secondResult = w_2<InboxMessage2>()
    var thirdResult  = w_2<InboxMessage2>()
}
