/*
 * Base dialog for a multi-step selection: it inflates a shared frame of title, progress bar,
 * selected-info text and cancel, clear and done buttons, then lets subclasses fill it in.
 * onCreateView fixes the order: views are found, clear is hidden, onSetupViews runs, cancel is
 * wired to dismiss, then onSetupListeners runs. showFlowFragment swaps each step into the dialog's
 * container.
 */
package search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valnevex.marketplace.R;

import app.error.ErrorMessageFragment;

public abstract class SearchFlowSelectionDialog extends ErrorMessageFragment {
    public Button cancelButton;
    public Button clearButton;
    public TextView clearButtonRelatedLine;
    public TextView currentFlowTitle;
    public Button doneButton;
    public ProgressBar progressBar;
    public TextView selectedInfoTitle;

    public abstract void onSetupListeners();

    public abstract void onSetupViews(Bundle bundle);

    /**
     * Replaces the child fragment in dialogContainer under the given tag and adds the change to
     * the back stack, so back returns to the previous step. The commit is applied asynchronously.
     */
    public final void showFlowFragment(Fragment fragment, String str) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.replace(R.id.dialogContainer, fragment, str);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.amg_search_flow_selection_dialog_fragment_layout, viewGroup);
        this.currentFlowTitle = (TextView) inflate.findViewById(R.id.currentFlowFragmentTitle);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress);
        this.selectedInfoTitle = (TextView) inflate.findViewById(R.id.selectedInfoTitle);
        this.cancelButton = (Button) inflate.findViewById(R.id.dialogCancelButton);
        this.clearButton = (Button) inflate.findViewById(R.id.dialogClearButton);
        this.clearButtonRelatedLine = (TextView) inflate.findViewById(R.id.dialogClearButtonRelatedLine);
        this.doneButton = (Button) inflate.findViewById(R.id.dialogDoneButton);
        // Clear and its line start hidden, and subclasses may show them in onSetupViews.
        this.clearButton.setVisibility(View.GONE);
        this.clearButtonRelatedLine.setVisibility(View.GONE);
        onSetupViews(bundle);
        // Cancel is wired after onSetupViews and before onSetupListeners, so a listener set on it
        // in onSetupListeners replaces the dismiss.
        this.cancelButton.setOnClickListener(new DismissClickListener(this));
        onSetupListeners();
        return inflate;
    }
}
