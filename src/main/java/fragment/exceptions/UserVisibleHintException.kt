/*
 * Exception for setting the user visible hint, quoting the requested value and the fragment.
 */
package fragment.exceptions

import androidx.fragment.app.Fragment

class UserVisibleHintException(
    fragment: Fragment,
    private val isVisibleToUser: Boolean
) : FragmentException(
    fragment, "Attempting to set user visible hint to $isVisibleToUser for fragment $fragment"
)
