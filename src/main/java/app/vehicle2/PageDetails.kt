/*
 * Holds one pager page's title, screen name and fragment, all nullable and mutable, as given to
 * the constructor.
 */
package app.vehicle2

import app.screens.ScreenName
import vehicledetails.BaseDetailsFragment

class PageDetails {
    var title: String? = null
    var content: ScreenName? = null
    var fragment: BaseDetailsFragment? = null

    constructor(title: String?, content: ScreenName?, fragment: BaseDetailsFragment?) {
        this.title = title
        this.content = content
        this.fragment = fragment
    }
}
