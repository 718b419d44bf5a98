package app.base4

import app.callbacks3.PartnerDrawerFragment
import app.databinding.AbstractWebProgressBinding
import app.screens.ContentGroup
import app.screens.ScreenNames

/**
 * Shared state for web screens; subclasses fill these fields from their arguments.
 */
abstract class BaseBindingFragment : PartnerDrawerFragment() {

    /**
     * Accessing this before a subclass assigns it throws.
     */
    lateinit var binding: AbstractWebProgressBinding

    protected var url: String? = null
    protected var webViewTitle: String? = null
    lateinit var screenNameValue: ScreenNames
    lateinit var contentGroupValue: ContentGroup
    protected var isPaused: Boolean = false
    protected var isStarted: Boolean = false
    protected var hasError: Boolean = false
}
