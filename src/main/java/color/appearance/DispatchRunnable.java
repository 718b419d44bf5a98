package color.appearance;

import android.app.job.JobParameters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.WhenReadyHandler;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyHandler;

import app.autobid4.AutoBidResponse;
import app.bid.PurchaseResponse;
import app.callback.ResultCallback2;
import app.contact.model.ContactQuery;
import app.contact.model.SearchQuery;
import app.payment.PaymentSettings;
import data.floorplan.VehicleSale;
import kotlin.jvm.internal.Intrinsics;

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
			case 3:
				((ResultCallback2<AutoBidResponse>) target).onSuccess((AutoBidResponse) payload);
				break;
			case 4:
				((ResultCallback2<PurchaseResponse>) target).onSuccess((PurchaseResponse) payload);
				break;
			case 5: {
				ResultCallback2<PaymentSettings> listener = ((ResultCallback2<PaymentSettings>) target);
				PaymentSettings response = (PaymentSettings) payload;
				Intrinsics.checkNotNullParameter(listener, "$listener");
				listener.onSuccess(response);
				break;
			}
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
			case 17: {
				JobInfoSchedulerService service = (JobInfoSchedulerService) target;
				JobParameters params = (JobParameters) payload;
				// Passing false to jobFinished tells the scheduler not to reschedule the job.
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
			// Every opcode not listed above, including negative values and those above 21, lands
			// here.
			default:
				ModuleReadyHandler.a((ModuleReadyHandler) target, (ModuleInterface) payload);
				break;
		}
	}
}
