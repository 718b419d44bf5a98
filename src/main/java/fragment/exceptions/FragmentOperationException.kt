package fragment.exceptions

import androidx.fragment.app.Fragment

/**
 * Base for misuse of one specific fragment operation; subclasses pass an operation code.
 */
abstract class FragmentOperationException : FragmentException {
    // The operation kind does not change how the exception is built.
    constructor(operation: Int, fragment: Fragment, message: String) :
            super(fragment, message)
}
