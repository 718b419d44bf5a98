package app.payonline;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ResultCallback2;
import app.model.ServiceError;

/**
 * Both outcomes call onGatePassesLoaded. An error is passed as an empty list, so a failed
 * request looks the same as having no purchases.
 */
public final class PurchasesListCallback implements ResultCallback2 {
    public final PurchaseDetailFragment purchaseDetailFragment;

    public PurchasesListCallback(PurchaseDetailFragment purchaseDetailFragment) {
        this.purchaseDetailFragment = purchaseDetailFragment;
    }

    @Override
    public final void onSuccess(@Nullable Object result) {
        // This is a raw cast, so the element type is not checked here.
        ArrayList result2 = (ArrayList) result;
        PurchaseDetailFragment.onGatePassesLoaded(purchaseDetailFragment, result2);
    }

    @Override
    public final void onError(@NonNull ServiceError serviceError) {
        PurchaseDetailFragment.onGatePassesLoaded(purchaseDetailFragment, new ArrayList<>());
    }
}
