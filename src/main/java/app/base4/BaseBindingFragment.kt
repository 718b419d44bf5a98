/*
 * Abstract fragment base holding a web-progress binding plus the page URL, title, analytics values
 * and error and lifecycle flags that subclasses fill in and read.
 */
package app.base4

import app.callbacks3.PartnerDrawerFragment
import app.databinding.AbstractWebProgressBinding
import app.screens.AppScreen
import app.screens.ScreenName

abstract class BaseBindingFragment : PartnerDrawerFragment() {

    lateinit var binding: AbstractWebProgressBinding

    protected var url: String? = null
    protected var webViewTitle: String? = null
    lateinit var screenNameValue: ScreenName
    lateinit var contentGroupValue: AppScreen
    protected var isPaused: Boolean = false
    protected var isStarted: Boolean = false
    /**
     * Set once an error dialog has been shown, so later load errors show no further dialog.
     */
    protected var hasError: Boolean = false
}
