/*
 * Applies the user's saved preferences to the fragment's purchase when they arrive. There is one
 * pass each for payment, backup payment, title shipping and transportation. Each pass searches the
 * matching list in the purchase context for an entry whose id equals the stored preference value.
 * Where that choice is still unset, the pass records it, sets the matching selectedOptionIds slot
 * to 1, and raises both loadingPending and the context's dirty flag. After the passes, a single
 * applyCoupon call refreshes the purchase if anything was set, and couponRequested is cleared.
 */
package app.rentevex;

import gartavan.GartaVanFragment;

import android.text.TextUtils;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.preference.UserPreferences;
import app.bid.PaymentMethod;
import app.services.Service;

import java.util.Iterator;

/**
 * Success/error callback for preference loading.
 */
public final class PreferenceCallback implements ResultCallback2 {

    public final GartaVanFragment fragment;

    public PreferenceCallback(GartaVanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ServiceError error) {
        // When isActivityActive returns false nothing happens; otherwise only the couponRequested
        // flag is reset.
        if (!this.fragment.isActivityActive()) {
        } else {
            fragment.couponRequested = false;
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Local references for preference types accessed frequently
        UserPreferences.PreferenceType transportationKey =
                UserPreferences.PreferenceType.TransportationMethodPreferenceId;
        UserPreferences.PreferenceType backupPaymentKey =
                UserPreferences.PreferenceType.BackupPaymentMethodPreferenceId;
        UserPreferences.PreferenceType titleShippingKey =
                UserPreferences.PreferenceType.TitleShippingMethodPreferenceId;
        UserPreferences.PreferenceType paymentKey =
                UserPreferences.PreferenceType.PaymentMethodPreferenceId;
        // A null result or an inactive activity skips everything below, including the
        // couponRequested reset.
        UserPreferences userPreferences = (UserPreferences) result;
        if (userPreferences != null &&
                this.fragment.isActivityActive()) {
            if (fragment.purchaseState.getContext() != null) {
                // Slot 0 of selectedOptionIds tracks payment. A preferred payment is applied only
                // while that slot is 0, so a choice already marked 1 is not overwritten.
                if (fragment.purchaseState.getContext().getPaymentMethods2() != null &&
                        userPreferences.findPreferenceByType(paymentKey.getPreferenceType()) != null) {
                    Iterator<PaymentMethod> it =
                            fragment.purchaseState.getContext().getPaymentMethods2()
                                    .iterator();
                    while (it.hasNext()) {
                        PaymentMethod paymentMethod = it.next();
                        // The ids are compared as strings with equals, so the formatting must
                        // match exactly; for example "042" does not match "42".
                        if (paymentMethod.getPaymentId().equals(
                                userPreferences.findPreferenceByType(paymentKey.getPreferenceType())
                                        .getPreferenceValue()) &&
                                fragment.selectedOptionIds.get(0) == 0) {
                            fragment.selectedOptionIds.set(0, 1);
                            // The payment id string is parsed as an int: id "42" sets payment
                            // option 42, while a non-numeric id throws NumberFormatException.
                            fragment.purchaseState.setPaymentOptionId(
                                    Integer.parseInt(
                                            paymentMethod.getPaymentId()));
                            fragment.loadingPending = true;
                            fragment.purchaseState.setContextDirty(true);
                            break;
                        }
                    }
                }
                // The backup preference is tried only when no payment option id is set after the
                // pass above. Unlike the primary pass, it does not check slot 0 before writing it.
                if (fragment.purchaseState
                        .getPaymentOptionId() == 0 &&
                        fragment.purchaseState.getContext().getPaymentMethods2() != null &&
                        userPreferences.findPreferenceByType(backupPaymentKey.getPreferenceType()) != null) {
                    Iterator<PaymentMethod> it =
                            fragment.purchaseState.getContext().getPaymentMethods2()
                                    .iterator();
                    while (it.hasNext()) {
                        PaymentMethod paymentMethod = it.next();
                        if (paymentMethod.getPaymentId().equals(
                                userPreferences.findPreferenceByType(backupPaymentKey.getPreferenceType())
                                        .getPreferenceValue())) {
                            fragment.selectedOptionIds.set(0, 1);
                            fragment.purchaseState.setPaymentOptionId(
                                    Integer.parseInt(
                                            paymentMethod.getPaymentId()));
                            fragment.loadingPending = true;
                            fragment.purchaseState.setContextDirty(true);
                            break;
                        }
                    }
                }
                // Title shipping uses slot 3 and draws from getActiveServices(true). The
                // preference is read again on each iteration, and an empty value is skipped before
                // parseInt. For example, preference "7" matches the service with id 7.
                if (fragment.purchaseState.getContext()
                        .getActiveServices(true) != null &&
                        userPreferences.findPreferenceByType(titleShippingKey.getPreferenceType()) != null) {
                    Iterator<Service> it =
                            fragment.purchaseState.getContext()
                                    .getActiveServices(true).iterator();
                    while (it.hasNext()) {
                        Service service = it.next();
                        Integer titleServiceId =
                                fragment.selectedOptionIds.get(3);
                        String preference =
                                userPreferences
                                        .findPreferenceByType(titleShippingKey.getPreferenceType())
                                        .getPreferenceValue();
                        if (!TextUtils.isEmpty(preference) &&
                                service.getServicesId() ==
                                        Integer.parseInt(preference) &&
                                titleServiceId == 0) {
                            fragment.selectedOptionIds.set(3, 1);
                            fragment.purchaseState.setTitleShippingOptionId(
                                    service.getServicesId());
                            fragment.loadingPending = true;
                            fragment.purchaseState.setContextDirty(true);
                            break;
                        }
                    }
                }
                // Transportation follows the title pass but uses slot 2 and the selected services
                // list.
                if (fragment.purchaseState.getContext()
                        .getSelectedServices() != null &&
                        userPreferences.findPreferenceByType(transportationKey.getPreferenceType()) != null) {
                    Iterator<Service> it =
                            fragment.purchaseState.getContext()
                                    .getSelectedServices().iterator();
                    while (it.hasNext()) {
                        Service service = it.next();
                        Integer transportServiceId =
                                fragment.selectedOptionIds.get(2);
                        String transportPreference =
                                userPreferences
                                        .findPreferenceByType(transportationKey.getPreferenceType())
                                        .getPreferenceValue();
                        if (!TextUtils.isEmpty(transportPreference) &&
                                service.getServicesId() ==
                                        Integer.parseInt(transportPreference) &&
                                transportServiceId == 0) {
                            fragment.selectedOptionIds.set(2, 1);
                            fragment.purchaseState.setTransportationOptionId(
                                    service.getServicesId());
                            fragment.loadingPending = true;
                            fragment.purchaseState.setContextDirty(true);
                            break;
                        }
                    }
                }
            }
            // applyCoupon runs at most once per callback. It needs loadingPending set by a pass, a
            // dirty context, and at least one preference value. loadingPending is cleared before
            // the call and preferencesApplied is set after it.
            if (fragment.loadingPending &&
                    fragment.purchaseState.isContextDirty() &&
                    userPreferences.hasAnyValue()) {
                fragment.loadingPending = false;
                fragment.applyCoupon();
                fragment.preferencesApplied = true;
            }
            // Reached for every non-null result while the activity is active, whether or not any
            // preference matched.
            fragment.couponRequested = false;
        }
    }
}
