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

open class g_2(context: Context, themeId: Int) : Dialog(context, themeId), LifecycleOwner, OnBackPressedDispatcherOwner {
    @JvmField
    var d_3: LifecycleRegistry? = null
    /**
     * Back presses that no callback handles fall back to Dialog's own back handling.
     */
    @JvmField
    val e = OnBackPressedDispatcher(Runnable { super.onBackPressed() })

    /**
     * Created on demand. Because onStop drops the registry, any access after stopping gets a fresh
     * one, and earlier observers are not on it.
     */
    final override val lifecycle: Lifecycle
        get() {
            var result = d_3
            if (result == null) {
                result = LifecycleRegistry(this)
                d_3 = result
            }
            return result
        }

    final override fun getOnBackPressedDispatcher(): OnBackPressedDispatcher = e

    override fun addContentView(view: View, params: ViewGroup.LayoutParams?) {
        // Tags must be set before content is added, so views can find this dialog as their
        // lifecycle and back-press owner.
        b()
        super.addContentView(view, params)
    }

    /**
     * Sets the decor view's tree owners.
     */
    fun b() {
        window!!.decorView.setTag(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner, this)
        window!!.decorView.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, this)
    }

    final override fun onBackPressed() {
        e.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var result = d_3
        if (result == null) {
            result = LifecycleRegistry(this)
            d_3 = result
        }
        result.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        var result = d_3
        if (result == null) {
            result = LifecycleRegistry(this)
            d_3 = result
        }
        // Jumping to ON_RESUME moves the registry through STARTED to RESUMED in one call.
        result.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStop() {
        var result = d_3
        if (result == null) {
            result = LifecycleRegistry(this)
            d_3 = result
        }
        // Stopping destroys the registry, and the next start begins with a new one.
        result.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        d_3 = null
        super.onStop()
    }

    override fun setContentView(layoutResID: Int) {
        b()
        super.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        b()
        super.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        b()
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
        fun a(owner: g_2) {
            owner.dialogBackPressed()
        }
    }
}
