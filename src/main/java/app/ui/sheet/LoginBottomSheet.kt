/*
 * Material bottom sheet that inflates the login modal content through data binding and passes
 * itself to the layout as its content variable. Tapping either the close icon or the close button
 * dismisses it.
 */
package app.ui.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.AbstractLearnMoreBinding
import com.valnevex.marketplace.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class LoginBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val INITIAL_STATE = 0
    }

    private lateinit var binding: AbstractLearnMoreBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is passed only for layout params and attach is false, so the fragment adds
        // the view itself; the cast throws if the generated binding is not an
        // AbstractLearnMoreBinding.
        binding =
            DataBindingUtil.inflate(inflater, R.layout.login_modal_bottom_sheet_content, container, false) as AbstractLearnMoreBinding

        binding.apply {
            content = this@LoginBottomSheet

            closeIcon.setOnClickListener {
                dismiss()
            }

            closeButton.setOnClickListener {
                dismiss()
            }
        }

        return binding.root
    }
}
