package app.payonline;

import android.os.CountDownTimer;

import com.valnevex.marketplace.ui.activities.base.ContainerActivity;

/**
 * Counts down in one-second ticks. It stops early once the fragment detaches or the wake lock is
 * gone. On finish it releases the lock and leaves the screen if the payment is still processing.
 */
public final class PaymentTimer extends CountDownTimer {
    public final PayOnlineResultFragment fragment;

    public PaymentTimer(PayOnlineResultFragment fragment, long durationInMillis) {
        super(durationInMillis, 1000L);
        this.fragment = fragment;
    }

    @Override
    public final void onTick(long value) {
        if (!this.fragment.isActivityActive() ||
                fragment.wakeLock == null) { // Fragment is detached or wake lock was released
            cancel();
        }
    }

    @Override
    public final void onFinish() {
        // Always release wake lock
        fragment.releaseWakeLock();

        if (!fragment.processing) { // Processing is finished
            return;
        }

        // Go back if the payment is still processing
        if (fragment.getContext() != null) {
            ((ContainerActivity) this.fragment.getContext()).onBackPressed();
        }
    }
}
