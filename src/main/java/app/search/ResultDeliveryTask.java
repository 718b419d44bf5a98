/*
 * Runnable that hands a ServiceError to the callback. Every kind value, including the 0 posted by
 * PhysicalLocationsFetchTask on failure, ends in the same callback.onError(result) call.
 */
package app.search;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.fenmevex.FeeSummaryTask;
import app.fenmevex.GatePassTask;

public final class ResultDeliveryTask implements Runnable {

	public final ResultCallback2 callback;
	public final ServiceError result;
	/**
	 * Selects a case in run; unknown values fall to default, which behaves the same.
	 */
	public final int kind;

	public ResultDeliveryTask(final ResultCallback2 callback, final ServiceError result, final int kind) {
		this.kind = kind;
		this.callback = callback;
		this.result = result;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		switch (kind) {
		case 0:
			callback.onError(result);
			break;
		case 1:
			callback.onError(result);
			break;
		case 2: {
			final int flag = FeeSummaryTask.UNSET_CODE;
			callback.onError(result);
			break;
		}
		case 3: {
			final int flag = GatePassTask.UNSET_CODE;
			callback.onError(result);
			break;
		}
		default:
			callback.onError(result);
			break;
		}
	}
}
