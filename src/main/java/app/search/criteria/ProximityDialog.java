package app.search.criteria;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search2.ProximityCallback;
import app.search2.SearchCriteria;
import app.search3.SearchValueAdapter;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

/**
 * This dialog manages input as a combo list selection.  the user may pick ranges while at the
 * same time, type in their own zip code.
 *
 */
public final class ProximityDialog extends CriteriaSelectionDialogFragment<BasicSearchCriteriaValue>
{
	/** The adapter for the list in the dialog. */
	public SearchValueAdapter adapter;
	/** The user-entered zip code. */
	public EditText zipCodeField;

	/**
	 * Create a new ProximityDialog.
	 * @param criteriaProvider the object that contains the screen info
	 * @param callback a parent callback to the dialog
	 * @param alternateOptions flag to use the kilometre distances instead of the mile distances
	 */
	public ProximityDialog(SearchCriteria criteriaProvider, ProximityCallback callback, boolean alternateOptions)
	{
		// Group and item ids are 0 and there is no data service. The items are built locally in
		// onCreateDialog.
		super(0, 0, criteriaProvider, null, callback);
		this.alternateOptions = alternateOptions;
	}

	@Override
	public void loadItems(String key)
	{
		// no service loading here
	}

	@Override
	public void setupList()
	{
		// do nothing
	}

	@Override
	public AppScreen getErrorInfo()
	{
		return filterSettings;
	}

	@Override
	public ScreenName getScreenInfo()
	{
		final ScreenName titleHelper = this.criteriaProvider.getScreenName();
		titleHelper.setToken(this.title);
		return titleHelper;
	}

	@Override
	public void clearSelection()
	{
		// clear text before list selections
		zipCodeField.getText().clear();
		// The adapter only exists after onCreateDialog.
		if(adapter != null)
		{
			adapter.clearSelection();
		}
	}

	@Override
	public void submitSelection()
	{
		// check to see if we have a item selection or zip code
		if(callback != null && adapter != null)
		{
			ArrayList<BasicSearchCriteriaValue> vals = adapter.getCheckedItems();
			// if no proximity value select, use the default
			if(vals.isEmpty())
			{
				// When nothing is checked, the default distance is 250 for the mile options and
				// 500 for the kilometre options.
				if(!alternateOptions)
				{
					vals.add(new BasicSearchCriteriaValue("d", "250", getString(R.string.distanceUpToUS, "250")));
				}
				else
				{
					vals.add(new BasicSearchCriteriaValue("d", "500", getString(R.string.distanceUpToCA, "500")));
				}
			}
			// check for some kind of zip code value
			String zip = zipCodeField.getText().toString();
			// An empty zip is not sent. A non-empty one is added after the distance as a "zp"
			// entry.
			if(!zip.isEmpty())
			{
				// save the zip code as a criteria value and localize
				vals.add(new BasicSearchCriteriaValue("zp", zip, getString(R.string.userZipCode, zip)));
			}
			callback.onSelected(vals, groupId, itemId);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		contentView = getActivity().getLayoutInflater().inflate(R.layout.proximity_selection_dialog_fragment_layout, null);
		TextView labelText = (TextView) contentView.findViewById(R.id.text1);
		labelText.setText(criteriaName);
		// describe the selection
		TextView descTextView = (TextView) contentView.findViewById(com.valnevex.marketplace.R.id.text2);
		descTextView.setText(getString(R.string.selectOneOrMoreMessage, criteriaName));
		listView = (ListView) contentView.findViewById(R.id.listView);
		FragmentActivity context = getActivity();
		ArrayList<BasicSearchCriteriaValue> vals = new ArrayList<BasicSearchCriteriaValue>();
		// Both units use the same eight "d" values; only the labels differ.
		if(!alternateOptions)
		{
			String msg50 = getString(R.string.distanceUpToUS50Mi);
			vals.add(new BasicSearchCriteriaValue("d", "50", msg50));
			String msg100 = getString(R.string.distanceUpToUS100Mi);
			vals.add(new BasicSearchCriteriaValue("d", "100", msg100));
			String msg250 = getString(R.string.distanceUpToUS250Mi);
			vals.add(new BasicSearchCriteriaValue("d", "250", msg250));
			String msg500 = getString(R.string.distanceUpToUS500Mi);
			vals.add(new BasicSearchCriteriaValue("d", "500", msg500));
			String msg750 = getString(R.string.distanceUpToUS750Mi);
			vals.add(new BasicSearchCriteriaValue("d", "750", msg750));
			String msg1000 = getString(R.string.distanceUpToUS1000Mi);
			vals.add(new BasicSearchCriteriaValue("d", "1000", msg1000));
			String msg1500 = getString(R.string.distanceUpToUS1500Mi);
			vals.add(new BasicSearchCriteriaValue("d", "1500", msg1500));
			String msg2000 = getString(R.string.distanceUpToUS2000Mi);
			vals.add(new BasicSearchCriteriaValue("d", "2000", msg2000));
		}
		else
		{
			String msg50 = getString(R.string.distanceUpToCA50Km);
			vals.add(new BasicSearchCriteriaValue("d", "50", msg50));
			String msg100 = getString(R.string.distanceUpToCA100Km);
			vals.add(new BasicSearchCriteriaValue("d", "100", msg100));
			String msg250 = getString(R.string.distanceUpToCA250Km);
			vals.add(new BasicSearchCriteriaValue("d", "250", msg250));
			String msg500 = getString(R.string.distanceUpToCA500Km);
			vals.add(new BasicSearchCriteriaValue("d", "500", msg500));
			String msg750 = getString(R.string.distanceUpToCA750Km);
			vals.add(new BasicSearchCriteriaValue("d", "750", msg750));
			String msg1000 = getString(R.string.distanceUpToCA1000Km);
			vals.add(new BasicSearchCriteriaValue("d", "1000", msg1000));
			String msg1500 = getString(R.string.distanceUpToCA1500Km);
			vals.add(new BasicSearchCriteriaValue("d", "1500", msg1500));
			String msg2000 = getString(R.string.distanceUpToCA2000Km);
			vals.add(new BasicSearchCriteriaValue("d", "2000", msg2000));
		}
		adapter = new SearchValueAdapter(context, vals, false);
		// Only one distance can be checked. checkItems restores the previous selection.
		adapter.singleSelect = true;
		adapter.checkItems(selectedItems);
		listView.setAdapter(adapter);
		// get zip value, if it exists
		zipCodeField = (EditText) contentView.findViewById(R.id.editZipCode);
		if(selectedItems != null && selectedItems.size() > 0 && zipCodeField != null)
		{
			// The loop does not break, so if several "zp" entries exist the last one fills the
			// field.
			for(BasicSearchCriteriaValue value : selectedItems)
			{
				if(value.getKey().equalsIgnoreCase("zp"))
				{
					zipCodeField.setText(value.getIdentifier());
				}
			}
		}
		final FragmentActivity activity = getActivity();
		// construct the actual dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// set the layout for the dialog
		builder.setView(contentView)
		.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				submitSelection();
			}
		})
		.setNegativeButton(R.string.cancel, null).setNeutralButton(R.string.clear, new ClearClickListener());
		// Create the AlertDialog object and return it
		final AlertDialog alertDialog = builder.create();
		// customization of the button is necessary to prevent the dialog from closing automatically
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				// Buttons exist only after the dialog is shown. Replacing the click listener here
				// means ClearClickListener never runs, and clearing leaves the dialog open.
				Button button = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						clearSelection();
					}
				});
			}
		});
		return alertDialog;
	}
}
