package app.inbox

import app.model.inbox.InboxMessage

/**
 * Orders messages by timestamp, newest first.
 */
class MessageTimeComparator<T> : Comparator<InboxMessage> {
    /**
     * Arguments are swapped for descending order, so timestamp 200 sorts before 100.
     */
    override fun compare(o1: InboxMessage, o2: InboxMessage) =
        compareValues(o2.timeStamp, o1.timeStamp)
}
