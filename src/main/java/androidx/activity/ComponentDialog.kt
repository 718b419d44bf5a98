/*
 * Makes a Dialog act as a LifecycleOwner and an OnBackPressedDispatcherOwner. The dialog's
 * onCreate, onStart and onStop callbacks drive a LifecycleRegistry that is created the first time
 * it is needed. Each setContentView and addContentView overload first tags the window's decor view
 * with this dialog, so views inside can find both owners. Back presses go to the dispatcher, which
 * falls back to Dialog's own handling when no enabled callback takes them.
 */
package androidx.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.valnevex.marketplace.R

open class ComponentDialog(context: Context, themeId: Int) : Dialog(context, themeId), LifecycleOwner, OnBackPressedDispatcherOwner {
    @JvmField
    var lifecycleRegistry: LifecycleRegistry? = null
    @JvmField
    val onBackPressedDispatcher = OnBackPressedDispatcher(Runnable { super.onBackPressed() })

    final override val lifecycle: Lifecycle
        get() {
            var result = lifecycleRegistry
            if (result == null) {
                result = LifecycleRegistry(this)
                lifecycleRegistry = result
            }
            return result
        }

    final override fun getOnBackPressedDispatcher(): OnBackPressedDispatcher = onBackPressedDispatcher

    override fun addContentView(view: View, params: ViewGroup.LayoutParams?) {
        initViewTreeOwners()
        super.addContentView(view, params)
    }

    /**
     * Sets the decor view's tree owners.
     */
    fun initViewTreeOwners() {
        // window!! throws if the dialog has no window. The tags are set before super adds the
        // content, so the views it attaches can look these owners up from the decor view.
        window!!.decorView.setTag(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner, this)
        window!!.decorView.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, this)
    }

    final override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var result = lifecycleRegistry
        if (result == null) {
            result = LifecycleRegistry(this)
            lifecycleRegistry = result
        }
        result.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        var result = lifecycleRegistry
        if (result == null) {
            result = LifecycleRegistry(this)
            lifecycleRegistry = result
        }
        // A dialog has no separate resume callback, so starting moves the registry up to RESUMED
        // in one call.
        result.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStop() {
        var result = lifecycleRegistry
        if (result == null) {
            result = LifecycleRegistry(this)
            lifecycleRegistry = result
        }
        // ON_DESTROY is sent before super.onStop(). The registry is then dropped, so a dialog
        // shown again records its lifecycle in a fresh registry instead of the destroyed one.
        result.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        lifecycleRegistry = null
        super.onStop()
    }

    override fun setContentView(layoutResID: Int) {
        initViewTreeOwners()
        super.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        initViewTreeOwners()
        super.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        initViewTreeOwners()
        super.setContentView(view, params)
    }

    /**
     * Dialog's own back handling, for the back presses that no callback takes.
     */
    private fun dialogBackPressed() {
        super.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun runDialogBackPressed(owner: ComponentDialog) {
            owner.dialogBackPressed()
        }
    }
}
