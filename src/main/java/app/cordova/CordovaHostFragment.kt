/*
 * Hosts a Cordova web view inside a fragment. onCreate reads config.xml into preferences, the
 * launch URL and plugin entries, sets the window's fullscreen flags and builds the
 * FragmentCordovaInterface. onCreateView then builds the web view from that state and loads the
 * URL. Lifecycle, menu, result and permission callbacks are forwarded to the web view, its plugin
 * manager or the interface. Each forward is skipped while its target is null.
 */
package app.cordova

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.callbacks3.PartnerDrawerFragment
import app.screens.AppScreen
import app.screens.ScreenName
import org.apache.cordova.ConfigXmlParser
import org.apache.cordova.CordovaInterfaceImpl
import org.apache.cordova.CordovaPreferences
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.LOG
import org.apache.cordova.PluginEntry
import org.json.JSONException
import java.util.Locale

/**
 * Fragment that hosts a Cordova web view.
 */
open class CordovaHostFragment : PartnerDrawerFragment() {

    /**
     * Default companion object for class
     */
    private companion object {
        private val TAG = CordovaHostFragment::class.java.simpleName
    }

    /**
     * Exposed as a plain field. It is null until initWebView runs, and FragmentCordovaInterface
     * reads it when handling load errors.
     */
    @JvmField
    var webView: CordovaWebView? = null
    var keepRunning = true
    var preferences: CordovaPreferences? = null
    var launchUrl: String? = null
    var pluginEntries: ArrayList<PluginEntry>? = null
    var cordovaInterface: CordovaInterfaceImpl? = null
    /**
     * Holds the web view's root view. onCreateView returns it and treats null as a sign that
     * initWebView still has to run.
     */
    var contentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        LOG.i(TAG, "Apache Cordova native platform version 10.1.3-dev is starting")
        LOG.d(TAG, "CordovaActivity.onCreate()")

        // Load the config.xml file.
        val configXmlParser = ConfigXmlParser()
        configXmlParser.parse(activity)
        preferences = configXmlParser.preferences as CordovaPreferences
        preferences?.setPreferencesBundle(activity?.intent?.extras)
        launchUrl = configXmlParser.launchUrl
        pluginEntries = configXmlParser.pluginEntries

        // When arguments carry a "url", it replaces the config launch URL.
        // Otherwise the config launch URL is kept for onCreateView.
        arguments?.let {
            launchUrl = it.getString("url", launchUrl)
        }

        // SetFullscreen is checked before Fullscreen, and either one being true sets
        // FLAG_FULLSCREEN. When both are false, the window is forced out of fullscreen.
        if (preferences!!.getBoolean("SetFullscreen", false)) {
            activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else if (preferences!!.getBoolean("Fullscreen", false)) {
            activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        }

        // The interface is built after super.onCreate. Saved state, when present, is handed to
        // that new interface.
        super.onCreate(savedInstanceState)
        cordovaInterface = FragmentCordovaInterface(this, activity)
        if (savedInstanceState != null) {
            cordovaInterface?.restoreInstanceState(savedInstanceState)
        }
    }


    /**
     * Builds the engine from preferences and wraps it in a CordovaWebViewImpl, keeping its view as
     * contentView. It initializes plugins only if they are not already set up. It needs
     * preferences, pluginEntries and cordovaInterface from onCreate.
     */
    fun initWebView() {
        val webViewEngine = CordovaWebViewImpl.createEngine(activity, preferences)
        webView = CordovaWebViewImpl(webViewEngine)

        webView?.view?.id = 100
        webView?.view?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        contentView = webView?.view

        if (preferences?.contains("BackgroundColor")!!) {
            val backgroundColor = preferences?.getInteger("BackgroundColor", Color.BLACK)
            if (backgroundColor != null) {
                webView?.view?.setBackgroundColor(backgroundColor)
            }
        }
        webView?.view?.requestFocusFromTouch()


        // Plugins are registered once per web view, and only then is the plugin manager handed to
        // the interface.
        if (!webView!!.isInitialized) {
            webView!!.init(cordovaInterface, pluginEntries, preferences)
        }
        cordovaInterface?.onCordovaInit(webView!!.pluginManager)

        // Set the volume controls to the media stream
        val defaultVolumeStream = preferences?.getString("DefaultVolumeStream", "")
        // Lowercasing with an English locale lets values such as "MEDIA" match. An absent
        // preference reads as an empty string and changes nothing.
        if (defaultVolumeStream != null && "media".equals(defaultVolumeStream.lowercase(Locale.ENGLISH))) {
            activity!!.volumeControlStream = 3
        }
    }


    /**
     * launchUrl must be non-null here, or the !! throws before anything loads. KeepRunning is read
     * at this point for later use by onResume.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (contentView == null) {
            initWebView()
        }
        val url = launchUrl!!
        if (webView == null) {
            initWebView()
        }
        keepRunning = preferences!!.getBoolean("KeepRunning", true)
        webView?.loadUrlIntoView(url, true)
        return contentView
    }


    public final override fun onStart() {
        super.onStart()
        LOG.d(TAG, "Started the activity.")
        webView?.handleStart()
    }


    public final override fun onStop() {
        super.onStop()
        LOG.d(TAG, "Stopped the activity.")
        webView?.handleStop()
    }

    /**
     * Forwards the options menu to the Cordova plugins
     */
    public final override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Plugins see the menu before the base implementation handles it.
        if (webView != null) {
            webView!!.pluginManager.postMessage("onCreateOptionsMenu", menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Only plugins see the prepared menu, because the base implementation is not called.
     */
    public final override fun onPrepareOptionsMenu(menu: Menu) {
        if (webView != null) {
            webView!!.pluginManager.postMessage("onPrepareOptionsMenu", menu)
        }
    }


    /**
     * Always reports the item as handled, even without a web view.
     */
    public final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (webView != null) {
            webView!!.pluginManager.postMessage("onOptionsItemSelected", item)
        }
        return true
    }


    override fun onResume() {
        super.onResume()
        LOG.d(TAG, "Resumed the activity.")
        if (webView == null) {
            return
        }
        // Give the window focus
        activity?.window?.decorView?.requestFocus()
        webView!!.handleResume(keepRunning)
    }


    public final override fun onDestroy() {
        super.onDestroy()
        LOG.d(TAG, "CordovaFragment.onDestroy()")
        webView?.handleDestroy()
    }


    /**
     * The interface writes its state before the base class saves, which pairs with the restore in
     * onCreate.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        cordovaInterface?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LOG.d(TAG, "Incoming Result. Request code = $requestCode")
        cordovaInterface?.onActivityResult(requestCode, resultCode, data)
    }

    public final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        webView?.pluginManager?.onConfigurationChanged(newConfig)
    }

    @SuppressLint("NewApi")
    public final override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // Records the request code on the interface before launching, so that onActivityResult can
        // be matched to it.
        cordovaInterface?.setActivityResultRequestCode(requestCode)
        super.startActivityForResult(intent, requestCode, options)
    }

    final override fun getAnalyticsScreenName(): ScreenName = ScreenName.SIMULCAST
    final override fun getAnalyticsAppScreen(): AppScreen = AppScreen.HOME_SCREEN

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // A JSONException is logged and printed rather than rethrown.
        try {
            cordovaInterface?.onRequestPermissionResult(requestCode, permissions, grantResults)
        } catch (e: JSONException) {
            LOG.d(TAG, "JSONException: Parameters fed into the method are not valid")
            e.printStackTrace()
        }
    }


}
