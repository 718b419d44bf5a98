/*
 * Keeps one atomically updated state value. `a` claims an empty slot by storing the j_2.I marker.
 * awaitPending then tries to swap that marker for a wrapper around the calling continuation. If
 * the slot already holds anything else, it resumes the wrapper at once.
 */
package app.flow

import androidx.activity.j_2
import go.h_2
import lo.p
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class StateSlot : ko.b_2<Any?>() {

    // Looked up by name through the field updater.
    @JvmField
    @Volatile
    var _state: Any? = null

    /**
     * Only a null state is replaced by the marker; a slot that holds any value makes this return
     * false and stays unchanged.
     */
    override fun a(flow: Any?): Boolean {
        if (_state != null) {
            return false
        }
        _state = j_2.I
        return true
    }

    /**
     * Parks the continuation in the slot while it still holds the empty marker,
     * otherwise resumes it right away.
     */
    suspend fun awaitPending(): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
        val cancellable = h_2<Unit>(1, j_2.K(continuation))
        cancellable.r()
        var parked = true
        val empty: p = j_2.I
        // A failed swap retries only while the state still equals the marker; once another value
        // is stored, the loop stops without parking.
        while (!STATE.compareAndSet(this, empty, cancellable)) {
            if (STATE.get(this) !== empty) {
                parked = false
                break
            }
        }
        if (!parked) {
            cancellable.f(Unit)
        }
        // Returning COROUTINE_SUSPENDED keeps the caller suspended; any other result finishes the
        // call with Unit right away.
        val result = cancellable.q()
        if (result === COROUTINE_SUSPENDED) result else Unit
    }

    companion object {
        @JvmField
        val STATE: AtomicReferenceFieldUpdater<StateSlot, Any> =
            AtomicReferenceFieldUpdater.newUpdater(StateSlot::class.java, Any::class.java, "_state")
    }
}
