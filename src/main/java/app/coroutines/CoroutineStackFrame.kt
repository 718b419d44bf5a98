package app.coroutines

/**
 * A continuation frame that can point to the frame of its caller.
 */
internal interface CoroutineStackFrame {
    /**
     * Null marks a frame with no caller frame to point to.
     */
    public val callerFrame: CoroutineStackFrame?
}
