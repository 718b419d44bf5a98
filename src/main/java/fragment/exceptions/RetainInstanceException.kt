/*
 * Exception for retain-instance use. Operation 1 yields the set message and any other value the
 * get message, while the parent always receives 0.
 */
package fragment.exceptions

import androidx.fragment.app.Fragment

class RetainInstanceException(
    fragment: Fragment,
    operation: Int
) : FragmentOperationException(
    0,
    fragment,
    if (operation == 1) {
        "Attempting to set retain instance for fragment $fragment"
    } else {
        "Attempting to get retain instance for fragment $fragment"
    }
)
