/*
 * Gives subclasses a shared way to show an error as an untitled alert whose OK button simply
 * dismisses it.
 */
package savedsearch;

import android.app.AlertDialog;

import com.valnevex.marketplace.R;

import app.error.ErrorMessageFragment;

public abstract class BaseAlertFragment extends ErrorMessageFragment {

	public final void showErrorMessage(String errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(null).setMessage(errorMessage).setPositiveButton(getString(R.string.ok), null);

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

}
