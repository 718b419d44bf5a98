/*
 * Gives subclasses a WebViewModel scoped to the host activity, so fragments of one activity share
 * it.
 */
package app.fragment

import androidx.lifecycle.ViewModelProvider
import app.callbacks3.PartnerDrawerFragment
import viewmodel.WebViewModel

abstract class BaseViewModelFragment : PartnerDrawerFragment() {
    /**
     * Lazy: built on first access and cached, so a null from an unattached fragment stays null.
     */
    val viewModel: WebViewModel? by lazy { activity?.let { ViewModelProvider(it).get(WebViewModel::class.java) } }
}
