/*
 * Delivers a deferred result by holding an opcode, a target and a payload, and on run casting the
 * target and payload to the types that opcode's case expects and handing the payload to the
 * target. Most cases pass a response to a ResultCallback2's onSuccess. Others dismiss login
 * dialogs and show an error, load a legal document URL, revoke terms-of-use acceptance, finish a
 * scheduled job, fetch a Firebase token into a task, or pass an SDK instance to a ready handler.
 * The three final fields are the only state, and nothing is cast until run executes.
 */
package color.appearance;

import android.app.job.JobParameters;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.login.LoginAuthCallback;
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
import app.dialogs.ActionClickListener;
import app.dialogs.LegalDocumentArgs;
import app.legal.LegalDocuments;
import app.model.ServiceError;
import app.payment.PaymentSettings;
import app.privatelabel.PrivateLabel;
import app.session2.SessionManager;
import app.util.DialogUtils;
import app.analytics3.AnalyticsEvent;
import data.floorplan.VehicleSale;
import ui.waitdialog.WaitDialogFragment;
import kotlin.jvm.internal.Intrinsics;


/**
 * Runnable that performs one of several deferred callbacks, selected by an opcode.
 */
public final class DispatchRunnable implements Runnable {
	/**
	 * Chooses the branch in run; any value without its own case, such as 0, 6 or 18, goes to the
	 * default branch.
	 */
	public final int opcode;
	/**
	 * Casts are unchecked, so a target of the wrong type for the opcode fails with
	 * ClassCastException only when run executes, not at construction.
	 */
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
			case 3:
				((ResultCallback2<AutoBidResponse>) target).onSuccess((AutoBidResponse) payload);
				break;
			case 4:
				((ResultCallback2<PurchaseResponse>) target).onSuccess((PurchaseResponse) payload);
				break;
			case 5: {
				ResultCallback2<PaymentSettings> listener = ((ResultCallback2<PaymentSettings>) target);
				PaymentSettings response = (PaymentSettings) payload;
				// Throws before onSuccess when the listener is null; cases 3, 4, 8 and 9 have no
				// such check and fail only on the call itself.
				Intrinsics.checkNotNullParameter(listener, "$listener");
				listener.onSuccess(response);
				break;
			}
			case 7:
				// The onboarding loader's welcome pages (app.onboarding2.OnboardingLoader).
				((ResultCallback2) target).onSuccess(payload);
				break;
			case 8:
				((ResultCallback2<VehicleSale>) target).onSuccess((VehicleSale) payload);
				break;
			case 9:
				((ResultCallback2<String>) target).onSuccess((String) payload);
				break;
			case 10: {
				ResultCallback2<ContactQuery> listener = ((ResultCallback2<ContactQuery>) target);
				ContactQuery response2 = (ContactQuery) payload;
				Intrinsics.checkNotNullParameter(listener, "$listener");
				listener.onSuccess(response2);
				break;
			}
			case 11: {
				ResultCallback2<SearchQuery> listener = ((ResultCallback2<SearchQuery>) target);
				SearchQuery response2 = (SearchQuery) payload;
				Intrinsics.checkNotNullParameter(listener, "$listener");
				listener.onSuccess(response2);
				break;
			}
			case 12: {
				ForwardingCallback forwardingCallback = (ForwardingCallback) target;
				LoginSheetListener result = (LoginSheetListener) payload;
				// The getClass call throws NullPointerException here when the callback is null,
				// before the result is touched.
				forwardingCallback.getClass();
				// A null listener skips both onShareData and the analytics event.
				if (result != null) {
					result.onShareData();

					Bundle params = new Bundle();
					params.putString(AnalyticsEvent.PARAM_ACTION.getCName(), "Logout");

					AnalyticsTracker analyticsTracker = forwardingCallback.presenter.analyticsTracker;
					// A missing tracker drops only the event; onShareData has already run by this
					// point.
					if (analyticsTracker != null) {
						analyticsTracker.logEventWithParams(AnalyticsEvent.KAR_ID_SESSION, params);
					}
				}
				break;
			}
			case 13: {
				LegalDocumentActivity legalDocumentActivity = (LegalDocumentActivity) target;
				LegalDocuments result2 = (LegalDocuments) payload;
				String url = null;
				// A null document set shows the load error and leaves the web view untouched.
				if (result2 == null) {
					int defaultTab = LegalDocumentActivity.DEFAULT_TAB;
					legalDocumentActivity.showLoadError();
				} else {
					// Ordinal 0 picks the user agreement, 1 the legal URL and 2 the privacy
					// policy; any other ordinal leaves url null, which is still passed to loadUrl.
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
				// Clears acceptance both on the in-memory label and in its store, keyed by the
				// label id; with no label neither is changed, but the dialog is still dismissed
				// and the error still shown.
				if (privateLabel != null) {
					privateLabel.setAcceptedTou(false);
					sessionManager.privateLabelStore.updateAcceptedTou(sessionManager.privateLabel.getPrivateLabelId(), false);
				}
				// Unlike dismiss, this does not throw when the activity's state has already been
				// saved.
				dialog.dismissAllowingStateLoss();
				LegalDocumentActivity legalDocumentActivity2 = args.activity;
				DialogUtils.showDialog(legalDocumentActivity2, legalDocumentActivity2.getString(R.string.error), args.activity.getString(R.string.unableToAcceptTou), new ActionClickListener(args, 1));
				break;
			}
			case 15: {
				LoginActivity.LoginCallback handler = (LoginActivity.LoginCallback) target;
				ServiceError error = (ServiceError) payload;
				// The loading dialog is dismissed only if one exists, then the error is shown
				// either way.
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
				// Reaches the same activity field as case 15, but through the callback's host.
				DialogFragment fragment2 = handler2.host.activity.loadingDialog;
				if (fragment2 != null) {
					fragment2.dismissAllowingStateLoss();
				}
				handler2.host.activity.showError(error2, true);
				break;
			}

			case 17: {
				JobInfoSchedulerService service = (JobInfoSchedulerService) target;
				JobParameters params = (JobParameters) payload;
				// Passing false reports the job as done without asking JobScheduler to reschedule
				// it.
				service.jobFinished(params, false);
				break;
			}
			case 20: {
				FirebaseMessaging messaging = (FirebaseMessaging) target;
				TaskCompletionSource<String> taskCompletionSource = (TaskCompletionSource<String>) payload;

				Store store = FirebaseMessaging.store;

				messaging.getClass();

				// Any exception from blockingGetToken() completes the task exceptionally instead of escaping run,
				// so waiters on the task see the failure.
				try {
					taskCompletionSource.setResult(messaging.blockingGetToken());
				} catch (Exception exception) {
					taskCompletionSource.setException(exception);
				}

				break;
			}
			case 21:
				WhenReadyHandler.a((WhenReadyHandler) target, (SFMCSdk) payload);
				break;
			default:
				// Every opcode without its own case lands here, so the target must be a
				// ModuleReadyHandler and the payload a ModuleInterface.
				ModuleReadyHandler.a((ModuleReadyHandler) target, (ModuleInterface) payload);
				break;
		}
	}
}
