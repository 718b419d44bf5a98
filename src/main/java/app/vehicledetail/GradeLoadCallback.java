/*
 * Receives the vehicle condition once it loads and fills the fragment's grade row with its label
 * and value. When a grade link exists, the label is tinted and the row becomes clickable. Errors
 * are ignored, and nothing is touched once the activity is no longer active.
 */
package app.vehicledetail;

import android.text.TextUtils;

import com.valnevex.marketplace.R;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.navigation.ViewActionListener;
import app.vehicle.condition.VehicleCondition;

public final class GradeLoadCallback implements ResultCallback2
{
	public final VehicleDetailsFragment fragment;

	public GradeLoadCallback(VehicleDetailsFragment f)
	{
		fragment = f;
	}

	@Override
	public void onError(ServiceError error)
	{
	}

	@Override
	public void onSuccess(Object securedData)
	{
		VehicleCondition vehicleCondition = (VehicleCondition)securedData;
		if(fragment.isActivityActive())
		{
			String gradeLabel;
			// Falls back to the generic grade string when the condition has no label of its own.
			if(!TextUtils.isEmpty(vehicleCondition.getGradeLabel()))
			{
				gradeLabel = vehicleCondition.getGradeLabel();
			}
			else
			{
				gradeLabel = fragment.getString(R.string.grade);
			}
			fragment.gradeRow.setLeftLabel(gradeLabel);
			fragment.setDetailValue(fragment.gradeRow, vehicleCondition.getGrade(), false);
			// Only a non-empty grade URL makes the row clickable; otherwise the row keeps whatever
			// color and listener it already had.
			if(!TextUtils.isEmpty(vehicleCondition.getGradeUrl()))
			{
				fragment.gradeRow.setLeftLabelTextColor(fragment.getResources().getColor(R.color.MainColor));
				fragment.gradeRow.setOnClickListener(new ViewActionListener(1, fragment, vehicleCondition));
			}
		}
	}
}
