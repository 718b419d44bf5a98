/*
 * Exception for setting a target fragment. The target and the request code appear only in the
 * message, and operation 1 is passed up.
 */
package fragment.exceptions

import androidx.fragment.app.Fragment

class TargetFragmentException(
    fragment: Fragment,
    private val targetFragment: Fragment,
    private val requestCode: Int
) : FragmentOperationException(
    1, fragment,
    "Attempting to set target fragment $targetFragment" +
            " with request code $requestCode for fragment $fragment"
)
