/*
 * Exception for reusing a fragment, quoting the fragment and its previous ID in the message.
 */
package fragment.exceptions

import androidx.fragment.app.Fragment

class ReusedFragmentException(
    fragment: Fragment,
    private val previousFragmentId: String
) : FragmentException(
    fragment,
    "Attempting to reuse fragment $fragment with previous ID $previousFragmentId"
)
