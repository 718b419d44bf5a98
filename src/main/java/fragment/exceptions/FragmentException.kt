package fragment.exceptions

import androidx.fragment.app.Fragment

/**
 * Base exception for all instances of a Fragment being used in a way it shouldn't be.
 */
abstract class FragmentException : RuntimeException {
    /**
     * The fragment that was misused, kept so handlers can inspect which instance caused the error.
     */
    val fragment: Fragment

    constructor(fragment: Fragment, message: String) : super(message) {
        this.fragment = fragment
    }
}
