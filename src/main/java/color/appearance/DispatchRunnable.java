package color.appearance;

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.WhenReadyHandler;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyHandler;

import app.autobid4.AutoBidResponse;
import app.callback.ResultCallback2;
import app.contact.model.ContactQuery;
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
