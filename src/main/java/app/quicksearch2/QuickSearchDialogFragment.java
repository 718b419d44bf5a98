package app.quicksearch2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.error.ErrorMessageFragment;

import com.valnevex.marketplace.R;

/**
 * Base for quick-search dialogs. onCreateView inflates a shared layout with a title, a progress
 * bar, an info line and cancel, clear and done buttons, and binds them to public fields. It then
 * calls restoreState and loadContent, which each subclass supplies. Pages are placed in
 * dialogContainer as child fragments through showFragment, and the cancel button dismisses the
 * whole dialog.
 */
public abstract class QuickSearchDialogFragment extends ErrorMessageFragment {
	
	public abstract void restoreState(Bundle savedInstanceState);
	public abstract void loadContent();
	
	public TextView titleTextView;
	public ProgressBar progressBar;
	public TextView infoTextView;
	public Button cancelButton;
	public Button clearButton;
	public TextView clearHintTextView;
	public Button doneButton;
	
	// Places the fragment in the dialog container
	// through a child fragment transaction.
	public final void showFragment(Fragment fragment, String name) {
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		// Replace removes the page now in the container. With the back-stack entry below, Back
		// pops this transaction and brings the previous page back.
		transaction.replace(R.id.dialogContainer, fragment, name);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Theme 0 keeps the default dialog theme, so only the title area is removed.
	    setStyle(STYLE_NO_TITLE, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		View view = inflater.inflate(R.layout.quick_search_selection_dialog_fragment_layout, container);
		
		titleTextView = (TextView) view.findViewById(R.id.currentFlowFragmentTitle);
	    progressBar = (ProgressBar) view.findViewById(R.id.progress);
	    infoTextView = (TextView) view.findViewById(R.id.selectedInfoTitle);
	    cancelButton = (Button) view.findViewById(R.id.dialogCancelButton);
	    clearButton = (Button) view.findViewById(R.id.dialogClearButton);
	    clearHintTextView = (TextView) view.findViewById(R.id.dialogClearButtonRelatedLine);
	    doneButton = (Button) view.findViewById(R.id.dialogDoneButton);
	    
	    // The clear controls are hidden before restoreState, so a subclass can show them again
	    // there.
	    clearButton.setVisibility(Button.GONE);
	    clearHintTextView.setVisibility(TextView.GONE);
	    
	    // Runs after every view field is bound, so implementations can use those fields;
	    // savedState is null on a first creation.
	    restoreState(savedState);
	    
	    cancelButton.setOnClickListener(new DismissClickListener(this));

		// Called last, after the state is restored and the cancel listener is set, so loading
		// starts from the restored state.
		loadContent();
	    
	    return view;
	}
}
