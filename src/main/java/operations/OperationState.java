/*
 * One queued operation, held in memory and as a row of the OperationState table. OperationQueue
 * sets parentName, retryCount and privateLabelId when it enqueues the operation, and sets id from
 * the inserted row. createDate defaults to construction time and orders reloading, and params is
 * stored as a serialized blob.
 */
package operations;

import app.bid.ServiceUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class OperationState {

	public long id;

	public String parentName;

	public int privateLabelId;

	public int retryCount;

	public int operationType;

	public Date createDate = new Date();

	public Map<String, Object> params = new HashMap<String, Object>();

	public OperationState() {}

	public OperationState(int operationType) {
		this.operationType = operationType;
	}
	
	@Override
	public final String toString() {
		return ServiceUtils.startBuilder("OperationState [id=").append(id)
			.append(", parentName=").append(parentName)
			.append(", privateLabelId=").append(privateLabelId)
			.append(", retryCount=").append(retryCount)
			.append(", operationType=").append(operationType)
			.append(", params=").append(params)
			.append(", createDate=").append(createDate)
			.append("]").toString();
	}
}
