/*
 * Serializable key/value pair of strings with public, mutable fields, printed by toString as key
 * and value.
 */
package app.vehicle.condition;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;

import java.io.Serializable;

public class KeyValueObject implements Serializable {

	public String key;
	public String value;

	@Override
	public String toString() {
		return SharedSteps.appendStringAndString(ServiceUtils.startBuilder("KeyValueObject [key=").append(key).append(", value="), value, "]");
	}
}
