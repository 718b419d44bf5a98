package app.inbox

import app.model.inbox.InboxMessage2

/**
 * Orders messages by timestamp, newest first.
 */
class MessageTimeComparator<T> : Comparator<InboxMessage2> {
    /**
     * Arguments are swapped for descending order, so timestamp 200 sorts before 100.
     */
    override fun compare(o1: InboxMessage2, o2: InboxMessage2) =
        compareValues(o2.timeStamp, o1.timeStamp)
}
