/*
 * Abstract base type for API models; it adds nothing to BaseRecord.
 */
package app.base;

import app.common.callback.BaseRecord;

public abstract class ApiBaseModel extends BaseRecord {

}
