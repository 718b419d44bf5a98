/*
 * Dialog that lists SelectOption rows in one of three modes: multiple choice with checkboxes and
 * an OK button, single choice with radio rows, or plain rows. newInstance puts only the title in
 * the arguments. Then showMultiChoice or showSingleChoice must store the items, listener and mode,
 * because onCreateDialog reads them. If the system recreates the fragment without items, onCreate
 * dismisses it before any dialog is built. Options already marked selected start out checked, and
 * clicks go to listener objects built with this fragment.
 */
package app.listdialog;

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

import app.base3.SwitchClickListener;
import app.dialogs.ActionClickListener;
import app.error.ErrorMessageFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.selection.SelectionCallback;
import app.ui.adapters.ColoredTextAdapter;
import app.watchlist3.FilterSelectionListener;
import amg.search.DropdownItemClickListener;
import selectoption.SelectOption;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public class MultiChoiceListDialogFragment extends ErrorMessageFragment {
	public SelectionCallback listener;
	public ArrayList<SelectOption> items;
	public String title;
	public String subtitle;
	public ListView listView;
	public View dialogView;
	public boolean singleChoice;
	public boolean multiChoice;

	public static MultiChoiceListDialogFragment newInstance(String title) {
		Bundle args = new Bundle();
		args.putString("TITLE_KEY", title);
		// A null subtitle makes onCreateDialog hide the subtitle view.
		args.putString("SUBTITLE_KEY", null);
		MultiChoiceListDialogFragment fragment = new MultiChoiceListDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
 /**
  * The raw list is stored as is. onCreateDialog later reads its elements as SelectOption, so they
  * must be of that type.
  */
 public final void showMultiChoice(FragmentManager fragmentManager, ArrayList arrayList, FilterSelectionListener listener) {
	 items = arrayList;
	 this.listener = listener;
	 // Multi-choice mode always clears singleChoice, so only one mode flag is set.
	 singleChoice = false;
	 multiChoice = true;
	 super.show(fragmentManager, "ListDialogFragment");
 }

	 /**
	  * Passing false for singleChoice gives a plain list with only a Cancel button.
	  */
	 public final void showSingleChoice(FragmentManager fragmentManager, ArrayList<SelectOption> arrayList, boolean singleChoice, SelectionCallback listener) {
		 items = arrayList;
		 this.listener = listener;
		 this.singleChoice = singleChoice;
		 multiChoice = false;
		 super.show(fragmentManager, "ListDialogFragment");
	 }

	 @Override
	 public void onCreate(@Nullable Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Recreated by the system, e.g. on a rotation, the dialog has neither its items nor its
		 // listener, so it closes without creating its dialog.
		 if (items == null) {
			 setShowsDialog(false);
			 // setShowsDialog(false) comes first, so the dismissal runs without a dialog having
			 // been created.
			 dismissAllowingStateLoss();
		 }
	 }

	 @Override
	 @NonNull
	 public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		 if (this.getActivity() != null) {
			 dialogView = this.getActivity().getLayoutInflater().inflate(R.layout.list_dialog_fragment_layout, null);
		 }

		 Bundle arguments = this.getArguments();
		 if (arguments != null) {
			 title = arguments.getString("TITLE_KEY");
			 subtitle = arguments.getString("SUBTITLE_KEY");
		 }

		 // dialogView is null if there was no activity at inflate time. These lookups rely on it
		 // having been inflated.
		 TextView titleView = (TextView)dialogView.findViewById(R.id.text1);
		 TextView subTitleView = (TextView)dialogView.findViewById(R.id.text2);
		 listView = (ListView)dialogView.findViewById(R.id.listView);
		 if (!TextUtils.isEmpty(title)) {
			 titleView.setText(title);
		 }

		 if (!TextUtils.isEmpty(subtitle)) {
			 subTitleView.setText(subtitle);
		 } else {
			 subTitleView.setVisibility(View.GONE);
		 }

		 int layoutType = android.R.layout.simple_list_item_1;
		 // Multiple choice is checked first and wins if both flags are set. If neither is set, the
		 // rows are plain and have no choice mode.
		 if (multiChoice) {
			 layoutType = android.R.layout.simple_list_item_multiple_choice;
			 listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		 } else if (singleChoice) {
			 layoutType = android.R.layout.simple_list_item_single_choice;
			 listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		 }

		 listView.setAdapter(new ColoredTextAdapter(layoutType, this.getActivity(), items));

		 // Restores earlier selections. For example, if items 0 and 2 report isSelected(), both
		 // start out checked in multi-choice mode.
		 for(int i = 0; i < items.size(); ++i) {
			 if (items.get(i).isSelected()) {
				 listView.setItemChecked(i, true);
			 }
		 }

		 listView.setOnItemClickListener(new DropdownItemClickListener(this, 2));
		 AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		 builder.setView(dialogView)
				 .setNegativeButton(R.string.cancel, new ActionClickListener(this, 6));
		 // Only multi-choice mode gets an OK button; the other modes have Cancel alone.
		 if (multiChoice) {
			 builder.setPositiveButton(R.string.ok, new SwitchClickListener(this, 9));
		 }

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
}
