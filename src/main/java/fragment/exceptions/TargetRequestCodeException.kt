/*
 * Exception for reading a fragment's target request code, passing operation 1 up.
 */
package fragment.exceptions

import androidx.fragment.app.Fragment

class TargetRequestCodeException(
    fragment: Fragment
) : FragmentOperationException(
    1, fragment, "Attempting to get target request code from fragment $fragment"
)
