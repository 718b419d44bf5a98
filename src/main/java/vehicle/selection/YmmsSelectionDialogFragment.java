/*
 * Dialog that lists several year/make/model/trim matches and lets the user pick one, reporting the
 * choice or the cancellation to a YmmsSelectionListener. items or error must be set before
 * onStart, because onCreateDialog only builds the view and buttons. onStart either fills a
 * SingleChoiceAdapter from items or shows the error view, and it hides the progress bar in both
 * cases.
 */
package vehicle.selection;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.YearMakeModelTrim;
import app.error.ErrorMessageFragment;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import checkable.adapters.SingleChoiceAdapter;

public final class YmmsSelectionDialogFragment
    extends ErrorMessageFragment
{
    /**
     * cancel runs on the Cancel button, and onYmmsSelected runs on Done when a row is chosen.
     */
    public static interface YmmsSelectionListener
    {
        public abstract void cancel();

        public abstract void onYmmsSelected(YearMakeModelTrim yearmakemodeltrim);
    }


    public YmmsSelectionListener callback;
    public SingleChoiceAdapter adapter;
    public View contentView;
    public ListView listView;
    public ProgressBar progressBar;
    /**
     * Matches to choose from; the constructor leaves this null, so it is set from outside.
     */
    public ArrayList<YearMakeModelTrim> items;
    /**
     * When non-null, onStart shows this error instead of the list, even if items is also set.
     */
    public ServiceError error;
    
    public YmmsSelectionDialogFragment(YmmsSelectionListener ymmsselectionlistener)
    {
        items = null;
        callback = ymmsselectionlistener;
    }

    // The system recreates the dialog through this; without a listener it closes in onStart.
    public YmmsSelectionDialogFragment()
    {
        this(null);
    }

    @Override
    public final AppScreen getErrorInfo()
    {
        return AppScreen.AMG;
    }

    @Override
    public final ScreenName getScreenInfo()
    {
        return ScreenName.AMG_MULTIPLE_YMMS_SELECTION;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();
        contentView = activity.getLayoutInflater().inflate(R.layout.amg_ymms_selection_dialog_layout, null);
        listView = (ListView)contentView.findViewById(R.id.listView);
        progressBar = (ProgressBar)contentView.findViewById(R.id.progress);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView)
               .setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                if (callback != null)
                {
                    // Only this button reports cancel; closing the dialog with Back does not call
                    // it.
                    callback.cancel();
                }
            }

        }
        )
        .setPositiveButton(R.string.done, new android.content.DialogInterface.OnClickListener() { 
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // Pressing Done with no row chosen closes the dialog without notifying the
                // listener.
                if (callback != null && adapter != null && adapter.selected != null)
                {
                    callback.onYmmsSelected(adapter.selected);
                }
            }
        }
        );
        return builder.create();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        
        // Recreated by the system, the dialog has neither its matches nor its listener, so it
        // closes.
        if (items == null && error == null)
        {
            dismissAllowingStateLoss();
            return;
        }

        if (error == null)
        {
            final FragmentActivity activity = getActivity();
            // Without an activity, no adapter is built and the list stays hidden.
            if (activity != null)
            {
                adapter = new SingleChoiceAdapter(activity, items);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            final String title = getString(R.string.amgCouldNotDownloadYMM);
            showErrorView(error, title);
        }
        
        // Reached on both the list and the error path, so the progress bar goes away once either
        // is shown.
        progressBar.setVisibility(View.GONE);
    }
}
