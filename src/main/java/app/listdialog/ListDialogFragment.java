/*
 * Dialog that lists TextOption rows, either as plain rows or as single-choice rows with a radio
 * mark. show() must store the items, listener and mode before the dialog is built, because
 * onCreateDialog reads them. The title and subtitle come from the fragment arguments. Options
 * already marked selected start out checked. Row clicks and the Cancel button are handed to
 * DropdownItemClickListener and ActionClickListener, each built with this fragment.
 */
package app.listdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.error.ErrorMessageFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.selection.SelectionCallback;
import app.ui.adapters.PlainTextAdapter;
import app.dialogs.ActionClickListener;
import amg.search.DropdownItemClickListener;
import selectoption.TextOption;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public class ListDialogFragment extends ErrorMessageFragment {
	/**
	 * Set to 0 in the static block at the end of the class.
	 */
	public static final int DEFAULT_MODE;
	public View dialogView;
	public ArrayList<TextOption> items;
	public SelectionCallback listener;
	public ListView listView;
	public String title;
	public String subtitle;
	public boolean singleChoice;
	
	public ListDialogFragment() {
	}

	public final void show(@NonNull FragmentManager fragmentManager, ArrayList<TextOption> textOptions,
						   boolean singleChoiceMode,
						   SelectionCallback selectionListener) {
		// Kept only in fields, not in the arguments Bundle.
		items = textOptions;
		listener = selectionListener;
		singleChoice = singleChoiceMode;
		super.show(fragmentManager, ListDialogFragment.class.getCanonicalName());
	}

	@Override
	@NonNull
public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
	Activity activity = this.getActivity();
	if (activity != null) {
		dialogView = activity.getLayoutInflater().inflate(R.layout.list_dialog_fragment_layout, null);
	}

	Bundle arguments = this.getArguments();
	if (arguments != null) {
		title = arguments.getString("TITLE_KEY");
		subtitle = arguments.getString("SUBTITLE_KEY");
	}

	TextView titleView = (TextView)dialogView.findViewById(R.id.text1);
	TextView subtitleView = (TextView)dialogView.findViewById(R.id.text2);
	listView = (ListView)dialogView.findViewById(R.id.listView);
	// An empty title leaves the layout's default text in place.
	if (!TextUtils.isEmpty(title)) {
		titleView.setText(title);
	}

	if (!TextUtils.isEmpty(subtitle)) {
		subtitleView.setText(subtitle);
	} else {
		// An empty or missing subtitle hides its view, so it takes no space.
		subtitleView.setVisibility(View.GONE);
	}

	int layoutType = android.R.layout.simple_list_item_1;
	// Without single choice, the list uses plain rows and no choice mode, so nothing is shown as
	// checked.
	if (singleChoice) {
		layoutType = android.R.layout.simple_list_item_single_choice;
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	listView.setAdapter(new PlainTextAdapter(layoutType, getActivity(), items));

	// Pre-checks options whose selected flag is set. With no choice mode set, setItemChecked has
	// no visible effect.
	for(int i = 0; i < items.size(); ++i) {
		if (((TextOption)items.get(i)).selected) {
			listView.setItemChecked(i, true);
		}
	}

	listView.setOnItemClickListener(new DropdownItemClickListener(this, 1));
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	// dialogView stays null when there was no activity at inflate time, and the builder then gets
	// no custom view.
	if (dialogView != null) {
		builder.setView(dialogView);
	}

	builder.setNegativeButton(com.valnevex.marketplace.R.string.cancel, new ActionClickListener(this, 5));
	return builder.create();
}

	@Override
	public final AppScreen getErrorInfo() {
		return null;
	}

	@Override
	public final ScreenName getScreenInfo() {
		return null;
	}

	static {
		DEFAULT_MODE = 0;
	}
}
