/*
 * Exception carrying the fragment and its optional parent container, both quoted in the message. A
 * null container prints as null.
 */
package fragment.exceptions

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentTagException(
    fragment: Fragment,
    private val parentContainer: ViewGroup?
) : FragmentException(
    fragment, "Attempting to use <fragment> tag to add fragment $fragment to container $parentContainer"
)
