package color.appearance;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.DispatchQueue;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity.DocumentCallback;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.login.LoginAuthCallback;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.runtime.ForcedSender;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.WhenReadyHandler;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyHandler;

import app.account.ForwardingCallback;
import app.analytics2.AnalyticsTracker;
import app.autobid4.AutoBidResponse;
import app.bid.PurchaseResponse;
import app.callback.ResultCallback2;
import app.callback2.LoginSheetListener;
import app.contact.model.ContactQuery;
import app.contact.model.SearchQuery;
import app.delegate.DelegateHolder;
import app.delegate.Provider;
import app.dialogs.ActionClickListener;
import app.dialogs.LegalDocumentArgs;
import app.legal.LegalDocuments;
import app.listing.ListingResponse;
import app.model.ServiceError;
import app.payment.PaymentSettings;
import app.privatelabel.PrivateLabel;
import app.provider.DeferredProvider;
import app.selection2.SelectionHost;
import app.selection3.SelectionListener;
import app.session2.SessionManager;
import app.util.DialogUtils;
import app.analytics3.AnalyticsEvent;
import data.event.Event;
import data.floorplan.VehicleSale;
import data.tokens.TokenRegistrar;
import fragment.exceptions.FragmentException;
import fragment.exceptions.FragmentViolationPolicy;
import ui.waitdialog.WaitDialogFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable that performs one of several deferred callbacks, selected by an opcode.
 */
public final class DispatchRunnable implements Runnable {
	/**
	 * The opcode picks the branch in run. Target and payload must have the types that branch casts
	 * to, or run fails with ClassCastException.
	 */
	public final int opcode;
	public final Object target;
	public final Object payload;

	public DispatchRunnable(int opcode, Object target, Object payload) {
		this.opcode = opcode;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final void run() {
		switch (opcode) {
			case 0:
				((Camera2.TypefaceListener) target).onTypefaceLoaded((Typeface) payload);
				break;
			case 1: {
				FragmentException violation = (FragmentException) payload;
				FragmentViolationPolicy.Companion companion = FragmentViolationPolicy.Companion;
				Intrinsics.checkNotNullParameter(violation, "$violation");
				// The violation is thrown out of run, so it propagates on whichever thread
				// executes this runnable.
				throw violation;
			}
			case 2: {
				DispatchQueue dispatchQueue = (DispatchQueue) target;
				Runnable runnable = (Runnable) payload;
				Intrinsics.checkNotNullParameter(dispatchQueue, "this$0");
				Intrinsics.checkNotNullParameter(runnable, "$runnable");
				// A refused offer throws rather than dropping the runnable. drainQueue runs only
				// after a successful offer.
				if (!dispatchQueue.queue.offer(runnable)) {
					throw new IllegalStateException("cannot enqueue any more runnables".toString());
				}
				dispatchQueue.drainQueue();
				break;
			}
			case 6: {
				SelectionListener<ServiceError> selectionListener = (SelectionListener<ServiceError>) target;
				ServiceError selectedError = (ServiceError) payload;
				int currentState = SelectionHost.currentState;
				// A null listener is tolerated here and the selection is dropped.
				if (selectionListener != null) {
					selectionListener.onSelected(selectedError);
				}
				break;
			}
			case 7: {
				ResultCallback2<ListingResponse> listener = ((ResultCallback2<ListingResponse>) target);
				ListingResponse response2 = (ListingResponse) payload;
				Intrinsics.checkNotNullParameter(listener, "$listener");
				listener.onSuccess(response2);
				break;
			}
			case 12: {
				ForwardingCallback forwardingCallback = (ForwardingCallback) target;
				LoginSheetListener result = (LoginSheetListener) payload;
				forwardingCallback.getClass();
				// Logout and its analytics event happen only for a non-null result. The event is
				// skipped when no tracker is set.
				if (result != null) {
					result.onShareData();

					Bundle params = new Bundle();
					params.putString(AnalyticsEvent.PARAM_ACTION.getCName(), "Logout");

					AnalyticsTracker analyticsTracker = forwardingCallback.presenter.analyticsTracker;
					if (analytics != null) {
						analytics.logEventWithParams(AnalyticsEvent.KAR_ID_SESSION, params);
					}
				}
				break;
			}
			case 13: {
				DocumentCallback callback = (DocumentCallback) target;
				LegalDocuments result2 = (LegalDocuments) payload;
				String url = null;
				LegalDocumentActivity legalDocumentActivity = callback.owner;
				// A null result shows the load error instead of loading a page.
				if (result2 == null) {
					int defaultTab = LegalDocumentActivity.DEFAULT_TAB;
					legalDocumentActivity.showLoadError();
				} else {
					// Ordinals 0, 1 and 2 pick the user agreement, legal and privacy policy URLs.
					// Any other ordinal leaves url null.
					int ordinal = legalDocumentActivity.documentType.ordinal();
					if (ordinal != 0) {
						if (ordinal != 1) {
							if (ordinal == 2) {
								url = result2.getPrivacyPolicyUrl();
							}
						} else {
							url = result2.getLegalUrl();
						}
					} else {
						url = result2.getUserAgreementUrl();
					}
					legalDocumentActivity.webView.loadUrl(url);
				}
				break;
			}
			case 14: {
				LegalDocumentArgs args = (LegalDocumentArgs) target;
				DialogFragment dialog = (WaitDialogFragment) payload;
				SessionManager sessionManager = args.activity.getUserManager();
				PrivateLabel privateLabel = sessionManager.privateLabel;
				// The accepted flag is cleared in memory and in the store only when a private
				// label is set. The wait dialog is dismissed and the error shown in every case.
				if (privateLabel != null) {
					privateLabel.setAcceptedTou(false);
					sessionManager.privateLabelStore.updateAcceptedTou(sessionManager.privateLabel.getPrivateLabelId(), false);
				}
				// dismissAllowingStateLoss does not throw when the activity's state has already
				// been saved.
				dialog.dismissAllowingStateLoss();
				LegalDocumentActivity legalDocumentActivity2 = args.activity;
				DialogUtils.showDialog(legalDocumentActivity2, legalDocumentActivity2.getString(R.string.error), args.activity.getString(R.string.unableToAcceptTou), new ActionClickListener(args, 1));
				break;
			}
			case 15: {
				LoginActivity.LoginCallback handler = (LoginActivity.LoginCallback) target;
				ServiceError error = (ServiceError) payload;
				DialogFragment fragment = handler.activity.loadingDialog;
				if (fragment != null) {
					fragment.dismissAllowingStateLoss();
				}
				// This case and the next differ only in the flag passed to showError: false
				// here, true there.
				handler.activity.showError(error, false);
				break;
			}
			case 16: {
				LoginAuthCallback handler2 = (LoginAuthCallback) target;
				ServiceError error2 = (ServiceError) payload;
				DialogFragment fragment2 = handler2.host.activity.loadingDialog;
				if (fragment2 != null) {
					fragment2.dismissAllowingStateLoss();
				}
				handler2.host.activity.showError(error2, true);
				break;
			}

			case 18: {
				DeferredProvider deferredProvider = (DeferredProvider) target;
				Provider provider = (Provider) payload;
				// The once-only check runs before the lock. The delegate swap and provider store
				// happen together under the lock, and delegate.set then runs without the monitor
				// held.
				if (deferredProvider.provider != DeferredProvider.UNINITIALIZED) {
					throw new IllegalStateException("provide() can be called only once.");
				}
				DelegateHolder.Delegate delegate;
				synchronized (deferredProvider) {
					delegate = deferredProvider.delegate;
					deferredProvider.delegate = null;
					deferredProvider.provider = provider;
				}
				delegate.set(provider);
				break;
			}

			case 19: {
				TokenRegistrar registrar = (TokenRegistrar) target;
				CountDownLatch countDownLatch = (CountDownLatch) payload;

				Transport<Event> transport = registrar.transport;
				Priority priority = Priority.HIGHEST;
				// The runtime's ForcedSender rejects any Transport that is not its TransportImpl, and
				// uploads the transport's context at this priority at once.
				ForcedSender.sendBlocking(transport, priority);

				// The latch is released only after upload returns normally.
				countDownLatch.countDown();
				break;
			}
		}
	}
}
