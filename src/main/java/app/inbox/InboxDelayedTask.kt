package app.inbox

/** Runs later on the inbox's handler: kind 0 ends the undo time of deleted messages. */
class InboxDelayedTask(private val fragment: InboxFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> fragment.commitDeletions()
        }
    }
}
