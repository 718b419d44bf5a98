/*
 * A dialog fragment that shows a vehicle condition's grade label and grade. It has a close button
 * and a button that opens the grade's URL in ExternalDocumentActivity. The condition travels in
 * the arguments Bundle under one key, so the empty constructor can recreate the dialog.
 * onCreateDialog always reloads the field from those arguments.
 */
package teltatec.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.error.ErrorMessageFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.vehicle.condition.VehicleCondition;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

/**
 * Shows an teltatec value with buttons to close or to open its details document.
 */
public final class TeltatecDialogFragment extends ErrorMessageFragment {

    /**
     * Replaced in onCreateDialog by whatever the arguments hold under the key.
     */
    public VehicleCondition teltatec;

    /**
     * The system recreates the dialog through this, e.g. on a rotation; the condition comes back
     * from the arguments.
     */
    public TeltatecDialogFragment() {
    }

    /**
     * Sets both the field and the arguments; onCreateDialog reads only the arguments, so the
     * dialog's condition depends on them.
     */
    public TeltatecDialogFragment(VehicleCondition teltatec) {
        this.teltatec = teltatec;
        Bundle args = new Bundle();
        args.putSerializable("TELTATEC_KEY", teltatec);
        setArguments(args);
    }

    @Override
    public final AppScreen getErrorInfo() {
        // This dialog reports no error info and no screen name.
        return null;
    }

    @Override
    public final ScreenName getScreenInfo() {
        return null;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs arguments holding the key, which the one-argument constructor puts there.
        teltatec = (VehicleCondition) getArguments().getSerializable("TELTATEC_KEY");
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.teltatec_dialog_fragment, null);
        TextView gradeTextView = (TextView)v.findViewById(R.id.teltatecValueTextView);
        // Joins the label and grade with a colon: label "Grade" with grade "4.5" gives "Grade:
        // 4.5".
        gradeTextView.setText(String.format("%s: %s", teltatec.getGradeLabel(), teltatec.getGrade()));
        Button closeButton = (Button)v.findViewById(R.id.closeButton);
        Button moreAboutButton = (Button)v.findViewById(R.id.moreAboutButton);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        moreAboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and then ExternalDocumentActivity opens with the grade
                // URL and a localized title as its url and title extras.
                dismiss();
                Intent aboutGradeIntent = new Intent(getActivity(), ExternalDocumentActivity.class);
                aboutGradeIntent.putExtra("url", teltatec.getGradeUrl());
                aboutGradeIntent.putExtra("title", getString(R.string.teltaTecDetails));
                startActivity(aboutGradeIntent);
            }
        });

        AlertDialog dialog = (new AlertDialog.Builder(getActivity())).setView(v).create();
        // Tapping outside the dialog also closes it, as the close button does.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
