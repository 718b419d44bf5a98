/*
 * Presents a wait dialog that touches outside it cannot dismiss, and forwards cancellation to an
 * optional cancelListener. Dismissal always allows state loss, and setCancelable is overridden to
 * do nothing.
 */
package ui.waitdialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.AbstractWaitDialogBinding
import com.valnevex.marketplace.R

public class WaitDialogFragment : DialogFragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AbstractWaitDialogBinding
    public var cancelListener: DialogInterface.OnCancelListener? = null

    /**
     * Avoids the IllegalStateException that a plain dismiss raises once the host has saved its
     * state.
     */
    public override fun dismiss() {
        dismissAllowingStateLoss()
    }

    public override fun onCancel(dialog: DialogInterface) {
        cancelListener?.onCancel(dialog)
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val onCreateDialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The view returned from onCreateView later replaces this content.
        onCreateDialog.setContentView(R.layout.fragment_wait_dialog)
        onCreateDialog.setCanceledOnTouchOutside(false)
        return onCreateDialog
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_wait_dialog, container, false)
        binding.setFragment(this)
        return binding.getRoot()
    }

    // The dialog can never be made cancelable.
    public override fun setCancelable(cancelable: Boolean) {
    }
}
