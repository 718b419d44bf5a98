package app.search.criteria;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.datasource.DataSource;
import app.error.ErrorMessageFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.SearchManager;
import app.search2.SearchCriteria;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;
import com.valnevex.marketplace.ui.views.picker.PickerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This dialog displays a list of integer values to choose from.  A start and end value
 * define the integer range.  A display map is used when the exact display and returned
 * value need to be different for each item.
 *
 */
public final class PickerDialog extends ErrorMessageFragment
{
	/** The error screen info. */
	public AppScreen dialogController;
	/** The text label for the criteria. */
	public String label;
	/** The screen token.  Defaults to "Picker". */
	public String title = "Picker";
	/** The dataService data loading service. */
	public DataSource dataService;
	/** Optional reference to the search criteria for repository loading. */
	public SearchCriteria repository;
	/** The screen helper. */
	public ScreenName titleHelper;
	/** The container that holds the top-level picker dialog. */
	public LinearLayout pickerLayout;
	/** The left picker view. */
	public PickerView leftPicker;
	/** The right picker view. */
	public PickerView rightPicker;
	/** The progress bar. */
	public ProgressBar progressBar;
	/** The error message view. */
	public TextView messageView;
	/** The picker callback interface. */
	public PickerCallback listener;

	/** Flag indicating the dialog initialization data will be loaded from the service. */
	public boolean fromService;
	/** Flag indicating the min/max fields masquerade as an index. */
	public boolean hasDisplayMap;
	/** Flag indicating different display maps are used for the left and right values. */
	public boolean hasSeparateValues;
	/** The range minimum value (required). */
	public int minValue;
	/** The range maximum value (required). */
	public int maxValue;
	/** The starting left value. */
	public int initialLeft;
	/** The starting right value. */
	public int initialRight;
	/** The display map interface for field values. */
	public String[] displayValues;
	/** The display map for the left field value, used when displayValues is empty. */
	public String[] leftDisplayValues;
	/** The display map for the right field value, used when displayValues is empty. */
	public String[] rightDisplayValues;
	/** The criteria values, indexed by picker position. */
	public ArrayList<BasicSearchCriteriaValue> criteriaValues;
	public float xOffset;
	public float yOffset;

	/**
	 * Callback interface for the selection dialog.
	 */
	public interface PickerCallback
	{
		/**
		 * Callback method for receiving the picker selection values with the criteria that can be
		 * used with both plain values and a display map.
		 * @param left the left value criteria
		 * @param right the right value criteria
		 */
		void onCriteriaSelected(BasicSearchCriteriaValue left, BasicSearchCriteriaValue right);

		/**
		 * Callback method for receiving the picker selection values that can be used with both plain
		 * values and a display map.
		 * @param left the left picker value
		 * @param right the right picker value
		 */
		void onRangeSelected(int left, int right);

		/**
		 * Callback method for when the reset button is clicked.
		 */
		void onClear();
	}

	/**
	 * Create a new PickerDialog.
	 * @param label the label text
	 */
	public PickerDialog(String label)
	{
		// Default map is 0 to 100000 in steps of 1000, which gives 101 entries. The initial values
		// are plain numbers and are turned into picker indexes by toPickerIndex.
		this.label = label;
		this.maxValue = 100000;
		this.minValue = 0;
		this.displayValues = buildRange(minValue, maxValue, 1000);
		this.hasDisplayMap = true;
		this.initialLeft = minValue;
		this.initialRight = maxValue;
	}

	/**
	 * Create a new PickerDialog.
	 * @param label the label text
	 * @param values the values placed before the range in the display map
	 */
	public PickerDialog(String label, Integer[] values)
	{
		this.label = label;
		this.maxValue = 200_000;
		this.minValue = 5000;
		// The given values come first, then 5000 to 200000 in steps of 5000 (40 entries). If 0 is
		// not among the values, findDisplayIndex returns 0 itself, so the first entry is selected.
		this.displayValues = buildValuesWithRange(minValue, maxValue, 5000, values);
		this.hasDisplayMap = true;
		this.initialLeft = 0;
		this.initialRight = maxValue;
	}

	/**
	 * Create a new PickerDialog.
	 * @param label the label text
	 * @param maxValue range end
	 * @param values the values placed before the range in the left display map
	 */
	public PickerDialog(String label, int maxValue, Integer[] values)
	{
		this.label = label;
		this.maxValue = maxValue;
		this.minValue = 1900;
		// Only the left side gets a map. The right picker, and the left one when values is empty,
		// fall back to plain numbers from minValue to maxValue.
		if(values.length > 0)
		{
			this.leftDisplayValues = buildValuesWithRange(minValue, maxValue, 1, values);
		}
		this.hasDisplayMap = true;
		this.hasSeparateValues = true;
		this.initialLeft = 0;
		this.initialRight = maxValue;
	}

	/**
	 * Create a new PickerDialog.
	 * @param label the label text
	 * @param leftStart the left display map values placed before the range (case-sensitive)
	 * @param leftEnd the left display map values placed after the range (case-sensitive)
	 * @param rightStart the right display map values placed before the range (case-sensitive)
	 * @param rightEnd the right display map values placed after the range (case-sensitive)
	 */
	public PickerDialog(String label, String[] leftStart, String[] leftEnd, String[] rightStart, String[] rightEnd)
	{
		this.label = label;
		this.maxValue = 100_000;
		this.minValue = 10000;
		// Each side is its start strings, then 10 entries from "10000" to "100000", then its end
		// strings. A side with an empty start array gets no map, and its end array is ignored.
		// Every entry must parse as an int or be " ", because getSelectedIndex parses it.
		if(leftStart.length > 0)
		{
			ArrayList<String> values = new ArrayList<String>();
			values.addAll(Arrays.asList(leftStart));
			values.addAll(Arrays.asList(buildRange(minValue, maxValue, 10000)));
			values.addAll(Arrays.asList(leftEnd));
			this.leftDisplayValues = values.toArray(new String[values.size()]);
		}
		if(rightStart.length > 0)
		{
			ArrayList<String> values = new ArrayList<String>();
			values.addAll(Arrays.asList(rightStart));
			values.addAll(Arrays.asList(buildRange(minValue, maxValue, 10000)));
			values.addAll(Arrays.asList(rightEnd));
			this.rightDisplayValues = values.toArray(new String[values.size()]);
		}
		this.hasDisplayMap = true;
		this.hasSeparateValues = true;
		this.initialLeft = 0;
		this.initialRight = 200_000;
	}

	/**
	 * Create a new PickerDialog.
	 * @param label the label text
	 * @param maxValue range end
	 */
	public PickerDialog(String label, int maxValue)
	{
		// No display map, so the pickers show raw integers and values pass through unchanged.
		this.label = label;
		this.maxValue = maxValue;
		this.minValue = 1900;
		this.initialLeft = minValue;
		this.initialRight = maxValue;
	}

	/**
	 * Create a new PickerDialog.  This is used when the values are loaded from the model.
	 * @param dataService the service used to load the values
	 * @param criteria the object to use as a repository for the service data
	 */
	public PickerDialog(SearchManager dataService, SearchCriteria criteria)
	{
		// The range fields keep their defaults here. Done reports entries from criteriaValues
		// instead of ints.
		this.fromService = true;
		this.label = criteria.getName();
		this.dataService = dataService;
		this.repository = criteria;
	}

	@Override
	public AppScreen getErrorInfo()
	{
		return dialogController;
	}

	@Override
	public ScreenName getScreenInfo()
	{
		// titleHelper must be assigned before this is called. Each call overwrites its token.
		titleHelper.setToken(title);
		return titleHelper;
	}

	/**
	 * Create a display map based on a range of integers.
	 * @param start the range start value
	 * @param end the range end value
	 * @param increment the number to increment for each step
	 * @return the list of strings created from the range
	 */
	public static String[] buildRange(int start, int end, int increment)
	{
		// Integer division drops a partial step, so the last entry can fall below end: (0, 10, 3)
		// gives 0, 3, 6, 9. Increment must be positive (0 throws ArithmeticException). end must
		// not be below start.
		int size = (end - start) / increment + 1;
		String[] list = new String[size];
		for (int i = 0; i < list.length; i++)
		{
			list[i] = String.valueOf(i * increment + start);
		}
		return list;
	}

	/**
	 * Create a new display map based on a list of dynamic values followed by a range of integers.
	 * The values can be any int value, but if -1 then it is assumed to be a blank space.
	 * @param start the range start value
	 * @param end the range end value
	 * @param increment the number to increment for each step
	 * @param values the values placed before the range
	 * @return the list of strings created from the range
	 */
	public static String[] buildValuesWithRange(int start, int end, int increment, Integer[] values)
	{
		ArrayList<String> list = new ArrayList<String>();
		for (Integer val : values)
		{
			// The Integer is unboxed, so a null element throws NullPointerException. A value of -1
			// becomes the blank entry that parseDisplayedValue maps back to -1.
			if(val == -1)
			{
				list.add(" ");
			}
			else
			{
				list.add(String.valueOf(val));
			}
		}
		String[] range = buildRange(start, end, increment);
		list.addAll(Arrays.asList(range));
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Helper method for parsing the numeric value at an index of a display map.
	 * @param idx the current selected index position
	 * @param values the display map
	 * @return the numeric value for the display map, or -1 for a blank entry
	 */
	public static int parseDisplayedValue(int idx, String[] values)
	{
		int value = 0;
		String displayed = values[idx];
		// Any entry other than " " must be numeric, or parseInt throws NumberFormatException.
		if(displayed.equals(" "))
		{
			// special value
			value = -1;
		}
		else
		{
			// otherwise just return the value
			value = Integer.parseInt(displayed);
		}
		return value;
	}

	/**
	 * Helper method for finding the index location of a value in the display map.
	 * @param searchValue the search value
	 * @param values the display map
	 * @return the index of the value in the display map, or the search value if not found
	 */
	public static int findDisplayIndex(int searchValue, String[] values)
	{
		int result = searchValue;
		// The first match wins, so with duplicate entries the earliest index is used. If nothing
		// matches, the search value itself is returned and used as an index.
		for (int i = 0; i < values.length; i++)
		{
			if(searchValue == -1)
			{
				// compare with blank
				if(values[i].equalsIgnoreCase(" "))
				{
					result = i;
					break;
				}
			}
			else
			{
				// compare with string value
				if(values[i].equalsIgnoreCase(String.valueOf(searchValue)))
				{
					result = i;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Check if there is a display map and use the mapped value as index.  The value is modified
	 * if the picker uses a separate left and right display map and the value is an exact value.
	 * @param value the value to check
	 * @param leftValue flag indicating the left picker is the source
	 * @return the matching index of the value in the display map or the value itself.
	 */
	public int toPickerIndex(int value, boolean leftValue)
	{
		int result = value;
		// check first if we are using a single display map
		if(displayValues != null && displayValues.length > 0)
		{
			result = findDisplayIndex(result, displayValues);
		}
		else if(hasSeparateValues)
		{
			if(leftValue)
			{
				if(leftDisplayValues != null)
				{
					result = findDisplayIndex(result, leftDisplayValues);
				}
			}
			else if(rightDisplayValues != null)
			{
				result = findDisplayIndex(result, rightDisplayValues);
			}
		}
		return result;
	}

	/**
	 * Helper method for setting the picker values.
	 * @param left the left value
	 * @param right the right value
	 */
	public void setPickerValues(int left, int right)
	{
		// Does nothing until onCreateDialog has looked up the pickers.
		if(leftPicker != null && rightPicker != null)
		{
			if(!hasDisplayMap)
			{
				leftPicker.setValue(left);
				rightPicker.setValue(right);
			}
			else
			{
				leftPicker.setValue(toPickerIndex(left, true));
				rightPicker.setValue(toPickerIndex(right, false));
			}
		}
	}

	/**
	 * Helper method for finding the criteria value at the currently selected picker position.
	 * @param caller the dialog holding the criteria values
	 * @param picker the picker view (must contain values if not-null)
	 * @return the selected criteria value, or null if there is none
	 */
	public static BasicSearchCriteriaValue getSelectedCriteria(PickerDialog caller, PickerView picker)
	{
		BasicSearchCriteriaValue value = null;
		if(picker != null && caller.criteriaValues != null && caller.criteriaValues.size() > 0)
		{
			// The picker position is used directly as the list index, so criteriaValues must have
			// an entry for every position.
			value = caller.criteriaValues.get(picker.getValue());
		}
		return value;
	}

	/**
	 * Helper method for finding the currently selected value.  This method takes into
	 * consideration if there is a display map and will return the mapped value for
	 * the display map if there is one.
	 * @param caller the dialog holding the display maps
	 * @param picker the picker view (must contain values if not-null)
	 * @return the selected value
	 */
	public static int getSelectedIndex(PickerDialog caller, PickerView picker)
	{
		int value = 0;
		// Returns 0 for a null picker and -1 when the selected map entry is blank.
		if(picker != null)
		{
			// look up the display value if the display map is in effect
			if(!caller.hasDisplayMap)
			{
				value = picker.getValue();
			}
			else
			{
				// check if there is a separate display for each picker
				if(caller.hasSeparateValues)
				{
					// get the corresponding picker value from the display map
					if(picker == caller.leftPicker && caller.leftDisplayValues != null)
					{
						value = parseDisplayedValue(picker.getValue(), caller.leftDisplayValues);
					}
					else if(picker == caller.rightPicker && caller.rightDisplayValues != null)
					{
						value = parseDisplayedValue(picker.getValue(), caller.rightDisplayValues);
					}
					else
					{
						value = picker.getValue();
					}
				}
				else
				{
					// get the picker value from the display map
					value = parseDisplayedValue(picker.getValue(), caller.displayValues);
				}
			}
		}
		return value;
	}

	/**
	 * Create the dialog view.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// load the view layout
		final View pickerDialogView = inflater.inflate(R.layout.picker_dialog_fragment_layout, null);
		progressBar = (ProgressBar) pickerDialogView.findViewById(R.id.progress);
		messageView = (TextView) pickerDialogView.findViewById(R.id.messageTextView);
		leftPicker = (PickerView) pickerDialogView.findViewById(R.id.leftPickerView);
		rightPicker = (PickerView) pickerDialogView.findViewById(R.id.rightPickerView);
		pickerLayout = (LinearLayout) pickerDialogView.findViewById(R.id.pickerLayout);
		// For service-loaded dialogs, the progress, message and picker visibility are left as the
		// layout defines them.
		if(!fromService)
		{
			progressBar.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			pickerLayout.setVisibility(View.VISIBLE);
		}
		// check the single display map first
		if(displayValues != null && displayValues.length > 0)
		{
			leftPicker.setDisplayedValues(displayValues);
			rightPicker.setDisplayedValues(displayValues);
			leftPicker.setMaxValue(displayValues.length - 1);
			leftPicker.setMinValue(0);
			rightPicker.setMaxValue(displayValues.length - 1);
			rightPicker.setMinValue(0);
		}
		else if(hasSeparateValues)
		{
			// check left side value
			if(leftDisplayValues != null && leftDisplayValues.length > 0)
			{
				leftPicker.setDisplayedValues(leftDisplayValues);
				leftPicker.setMaxValue(leftDisplayValues.length - 1);
				leftPicker.setMinValue(0);
			}
			else
			{
				// just use regular numbers
				leftPicker.setMaxValue(maxValue);
				leftPicker.setMinValue(minValue);
			}
			// check right side value
			if(rightDisplayValues != null && rightDisplayValues.length > 0)
			{
				rightPicker.setDisplayedValues(rightDisplayValues);
				rightPicker.setMaxValue(rightDisplayValues.length - 1);
				rightPicker.setMinValue(0);
			}
			else
			{
				// just use regular numbers
				rightPicker.setMaxValue(maxValue);
				rightPicker.setMinValue(minValue);
			}
		}
		else
		{
			// fall back to a normal numeric picker
			leftPicker.setMaxValue(maxValue);
			leftPicker.setMinValue(minValue);
			rightPicker.setMaxValue(maxValue);
			rightPicker.setMinValue(minValue);
		}
		// initial values
		setPickerValues(initialLeft, initialRight);

	    // Stops the pickers from taking input focus.
	    leftPicker.setFocusable(false);
	    leftPicker.setFocusableInTouchMode(false);
	    rightPicker.setFocusable(false);
	    rightPicker.setFocusableInTouchMode(false);

		TextView labelView = (TextView) pickerDialogView.findViewById(R.id.text1);
		labelView.setText(label);
		builder.setView(pickerDialogView)
				.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						if (listener != null) {
							// Service-loaded dialogs report criteria objects. All others report
							// numbers decoded through any display map.
							if (fromService) {
								listener.onCriteriaSelected(
										getSelectedCriteria(PickerDialog.this, leftPicker),
										getSelectedCriteria(PickerDialog.this, rightPicker)
								);
							} else {
								listener.onRangeSelected(
										getSelectedIndex(PickerDialog.this, leftPicker),
										getSelectedIndex(PickerDialog.this, rightPicker)
								);
							}
						}
					}
				}).setNeutralButton(R.string.clear, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						if (listener != null) {
							listener.onClear();
						}
					}
				}).setNegativeButton(R.string.cancel, new CancelClickListener());
		// Create the AlertDialog object and return it
		return builder.create();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The load is queued on every onStart. The cast holds because only the service constructor
		// sets dataService, and it sets it from a SearchManager.
		if(fromService)
		{
			// load the data from the service
			String key = repository.getKey();
			((SearchManager) dataService).queueLanguageLoad(new NumberPickerLoadCallback(this), key);
		}
	}
}
