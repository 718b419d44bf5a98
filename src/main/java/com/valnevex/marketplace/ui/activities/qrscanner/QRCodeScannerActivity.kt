/*
 * Runs a camera screen that reads a VIN from a scanned code or from typed text and hands a valid
 * one on. onCreate wires the views, reads the STARTED_FROM extra and registers observers on the
 * ScanStateMachine view model. onResume checks camera permission, and startScanning installs a
 * fresh BarcodeProcessor on the CameraSource under its processorLock, then moves the state machine
 * to DETECTING. startPreview and stopPreview switch the preview on and off, guarded by the view
 * model's isCameraLive flag; onPause stops the preview and onDestroy releases the source.
 * handleScanResult returns a valid VIN to the AMG search, or sends it to the dashboard, and
 * finishes; an invalid one is logged and raises an error dialog.
 */
package com.valnevex.marketplace.ui.activities.qrscanner

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.valnevex.marketplace.R
import app.amg.search.AmgSearchFragment
import app.analytics3.AnalyticsCategory
import app.analytics3.AnalyticsEvent
import app.barcode.BarcodeProcessor
import app.base3.BaseActivity
import app.base3.SessionGuardActivity
import camera.CameraSource
import app.camera.ScanStateMachine
import app.core.AppComponents
import app.dialogs.ActionClickListener
import app.dispatch.CallbackDispatcher
import app.qrscan.VinEditorActionListener
import app.screens.AppScreen
import app.screens.ScreenName
import app.tasks.AsyncCallbacks
import app.ui.ActionRunnable
import app.ui.listener.AcceptClickListener
import app.ui.listener.DispatchClickListener
import app.util.RequestCode
import app.vin.ValidVin
import navigation.NavigationHandler
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import com.valnevex.marketplace.ui.activities.qrscanner.camera.CameraSourcePreview
import com.valnevex.marketplace.ui.activities.qrscanner.camera.GraphicOverlay
import graphics.OverlayUtils
import ui.keyboard.SoftInputPopup
import app.callbacks2.SelectionListener
import lifecycle.ScreenNameProvider
import java.io.IOException

/**
 * Scans a VIN barcode or accepts a typed VIN and forwards it to the AMG search or the dashboard.
 */
class QRCodeScannerActivity : SessionGuardActivity(), NavigationHandler, ScreenNameProvider, SelectionListener {

    var cameraPreview: CameraSourcePreview? = null
    /**
     * Obtained through ViewModelProvider, so its isCameraLive flag and scannedValues survive
     * configuration changes while the activity's own fields are rebuilt.
     */
    var viewModel: ScanStateMachine? = null
    var cameraSource: CameraSource? = null
    var flashMenuItem: MenuItem? = null
    /**
     * Exposed as a plain Java field with no getter or setter; set to NOT_STARTED both when
     * scanning restarts and on pause.
     */
    @JvmField
    var scannerState: ScanStateMachine.ScanState? = null
    /**
     * Used with matches, so the whole string must be letters or digits in either case; an empty
     * string never matches because of the '+'.
     */
    var vinPattern: Regex = Regex("[a-z0-9]+", RegexOption.IGNORE_CASE)
    var deepLinkPattern: Regex = Regex("(adesamkpl\\.)\\S*(app\\.link/qrCode\\?)", RegexOption.IGNORE_CASE)
    lateinit var scannerProgressIndicator: ProgressBar
    /**
     * Stays null unless the launching intent carries STARTED_FROM; only the AmgSearchFragment tag
     * changes the subtitle, hint and result routing.
     */
    var startedFrom: String? = null
    /**
     * Its listener is this activity only between startScanning and onPause, and it is dismissed in
     * onDestroy; lateinit, so touching it before onCreate throws.
     */
    lateinit var keyboardHeightProvider: SoftInputPopup
    lateinit var drawerConstraintLayout: ConstraintLayout


    override fun getPageTracker(): AppScreen {
        return AppScreen.QR_CODE_SCANNER
    }

    override fun retryPendingAction() {
        // no-op
    }

    /**
     * Initializes the UI and creates the detector pipeline.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_qr_code_scanner)
        val toolbar = findViewById<Toolbar>(R.id.qr_code_toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // Non-null here because setSupportActionBar was called just before with the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(DispatchClickListener(this, 6))
        setTitle(R.string.qr_activity_title)

        if (intent?.extras != null && intent?.extras!!.containsKey("STARTED_FROM")) startedFrom = intent?.extras?.getString("STARTED_FROM")
        drawerConstraintLayout = findViewById<ConstraintLayout>(R.id.drawer_constraint_layout)!!
        cameraPreview = findViewById<CameraSourcePreview>(R.id.camera_preview)
        // Ties the source to the preview's graphic overlay, which startScanning, startPreview's
        // failure path and onDestroy clear before touching the frame processor.
        cameraSource = CameraSource(findViewById<GraphicOverlay>(R.id.camera_preview_graphic_overlay))

        val mSubtitleField = findViewById<TextView>(R.id.subtitle_text_field)!!
        val mEnterVIN = findViewById<EditText>(R.id.vin_text_input)!!
        mEnterVIN.setOnClickListener(AcceptClickListener(this, 5))
        scannerProgressIndicator = findViewById<ProgressBar>(R.id.search_progress_bar)!!
        mEnterVIN.setOnEditorActionListener(VinEditorActionListener(mEnterVIN, this))

        if (startedFrom == AmgSearchFragment.TAG) {
            mSubtitleField.text = getString(R.string.qr_code_amg_sub_title)
            mEnterVIN.hint = getString(R.string.qr_code_amg_enter_vin_text)
        }

        keyboardHeightProvider = SoftInputPopup(this)
        // Posting defers the runnable to the main thread queue, so it runs after onCreate has
        // returned and the layout is in place.
        findViewById<DrawerLayout>(R.id.qr_drawer_layout)!!.post(ActionRunnable(this, 9))

        viewModel = ViewModelProvider(this).get(ScanStateMachine::class.java)
        // Both observers use this activity as lifecycle owner, so their callbacks follow its
        // lifecycle rather than needing manual removal.
        viewModel!!.stateData.observe(this, AsyncCallbacks(this, 1))
        viewModel?.resultData?.observe(this, CallbackDispatcher(this, 4))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        flashMenuItem = menu?.add(0, FLASH_OPTION_ITEM_ID, 0, R.string.cd_flash_button)
        flashMenuItem?.setIcon(R.drawable.ic_qr_flash_light)
        // The flash button always stays in the toolbar.
        flashMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        // Any permission result other than 3 closes the screen instead of scanning without a
        // camera.
        if (requestPermission(this, Manifest.permission.CAMERA, null, false) == 3) {
            startScanning()
        } else {
            finish()
        }
    }

    fun startScanning() {
        // Cleared first so the next startPreview call is not skipped by its isCameraLive guard.
        viewModel?.isCameraLive = false
        this.scannerState = ScanStateMachine.ScanState.NOT_STARTED

        val source = cameraSource
        if (source != null) {
            val processor = BarcodeProcessor(viewModel!!, this@QRCodeScannerActivity)
            source.graphicOverlay.clear()
            // The swap happens under the same lock used for teardown, so the old processor is
            // stopped before the new one is installed and never runs alongside it.
            synchronized(source.processorLock) {
                source.frameProcessor?.stop()
                source.frameProcessor = processor
            }
        }

        viewModel?.updateScanState(ScanStateMachine.ScanState.DETECTING)
        this.keyboardHeightProvider.listener = this@QRCodeScannerActivity
    }

    /**
     * Stops the camera.
     */
    override fun onPause() {
        super.onPause()
        this.scannerState = ScanStateMachine.ScanState.NOT_STARTED
        stopPreview()
        this.keyboardHeightProvider.listener = null
    }

    /**
     * Releases the resources associated with the camera source, the associated detector, and the
     * rest of the processing pipeline.
     */
    override fun onDestroy() {
        super.onDestroy()
        val source = cameraSource
        if (source != null) {
            source.graphicOverlay.clear()
            synchronized(source.processorLock) {
                // Stopping the source and its processor under processorLock keeps teardown from
                // interleaving with a processor swap in startScanning.
                source.stop()
                source.frameProcessor?.stop()
            }
        }
        // Nulled so later startPreview calls return at their early check.
        this.cameraSource = null
        this.keyboardHeightProvider.listener = null
        this.keyboardHeightProvider.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == FLASH_OPTION_ITEM_ID) {
            // The comparison is case-sensitive; if the camera or its parameters are null the
            // nullable equals yields false, so the tap asks for torch mode.
            if (cameraSource?.camera?.parameters?.flashMode.equals("torch", false)) {

                cameraSource?.updateFlashMode("off")
            } else {
                cameraSource?.updateFlashMode("torch")
            }

            return true
        }

        // Items other than the flash button are not passed to the superclass; up navigation is
        // handled by the toolbar's own click listener.
        return false
    }

    override fun onBackPressed() {
        finish()
    }


    override fun onNavigate(event: NavigationEvent, baseActivity: BaseActivity) {
        NavigationHandler.NavigationDispatcher.dispatch(event, baseActivity)
    }


    /**
     * Starts the camera preview unless it is already live; releases the camera source if it fails to start.
     */
    fun startPreview() {
        val vm = this.viewModel ?: return
        val cs = this.cameraSource ?: return
        if (!vm.isCameraLive) {
            try {
                // Set before starting so a repeated call while starting is a no-op; scannedValues
                // is emptied so results from an earlier session are not reused.
                vm.isCameraLive = true
                vm.scannedValues.clear()
                val preview = cameraPreview
                if (preview != null) {
                    preview.cameraSource = cs
                    preview.startRequested = true
                    preview.startIfReady()
                }
            } catch (e: IOException) {
                cs.graphicOverlay.clear()
                synchronized(cs.processorLock) {
                    cs.stop()
                    cs.frameProcessor?.stop()
                }
                cameraSource = null
            }
        }
    }

    /**
     * Stops the camera.
     */
    fun stopPreview() {
        val vm = viewModel ?: return
        if (vm.isCameraLive) {
            vm.isCameraLive = false
            val preview = cameraPreview
            if (preview != null) {
                val source = preview.cameraSource
                if (source != null) {
                    source.stop()
                    // The source is stopped but kept in cameraSource, so onResume can attach it to
                    // the preview again; only onDestroy discards it.
                    preview.cameraSource = null
                    preview.startRequested = false
                }
            }
        }
    }


    override fun positionProgressIndicator(overlay:GraphicOverlay){
        scannerProgressIndicator.apply {
            val f = OverlayUtils.getReticleBox(overlay)
            val params = layoutParams as ViewGroup.MarginLayoutParams
            val size = this@QRCodeScannerActivity.resources.getDimensionPixelSize(R.dimen.search_progress_bar_size)
            // The top margin puts the bar's bottom edge on the reticle's bottom edge: a reticle
            // bottom of 800.7 px truncates to 800, and with a 48 px bar the margin is 752. The
            // cast assumes margin-based layout params.
            params.setMargins(0, f.bottom.toInt() - size, 0, 0)
            visibility = View.VISIBLE
            requestLayout()
        }
    }

    // Re-anchors the keyboard view to the camera preview, using the reported value for its layout.
    override fun onSelected(selected: Int) {
        ConstraintSet().apply {
            // Cloning copies every current constraint, so only the keyboard view's anchors change
            // and the other views keep their layout.
            clone(drawerConstraintLayout)
            // Only the bottom anchor stays: the keyboard view sits on the camera preview's bottom,
            // raised by the reported keyboard height.
            clear(R.id.keyboard, ConstraintSet.TOP)
            clear(R.id.keyboard, ConstraintSet.BASELINE)
            connect(R.id.keyboard, ConstraintSet.BOTTOM, R.id.camera_preview, ConstraintSet.BOTTOM, selected)
            applyTo(drawerConstraintLayout)
        }
    }

    // Accepts a matching code of up to 17 characters, or of 18 with a leading 'I' that is dropped.
    fun handleScanResult(detectedString: String, fromTextEntry: Boolean) {
        val analyticsCat = AnalyticsCategory.QR_CODE_BARCODE
        var validVin: ValidVin
        if (vinPattern.matches(detectedString)){
            // Any matching code up to 17 characters passes as is, e.g. "ABC123" is accepted
            // although it is short.
            if (detectedString.length <= 17) {
                validVin = ValidVin(true, detectedString)
            }else if(detectedString.length == 18 && detectedString[0] == 'I'){
                validVin = ValidVin(true, detectedString.substring(1))
            }else{
                validVin = ValidVin(false, detectedString)
            }
        }else validVin = ValidVin(false, detectedString)

        if (validVin.isValidVin){

            // From the AMG search the VIN goes back as the activity result under VIN_KEY; any
            // other launcher gets a dashboard navigation event instead.
            if (startedFrom == AmgSearchFragment.TAG) {
                val intent = Intent()
                intent.putExtra("VIN_KEY", validVin.vin)
                setResult(RequestCode.AMG_VIN_STOCK_SCAN_SEARCH_REQUEST_CODE.value, intent)
                if (fromTextEntry) {
                    AppComponents.getInstance().analyticsTracker.logActionEvent(analyticsCat, AnalyticsEvent.VIN_BARCODE_ENTRY_VALID)
                } else {
                    AppComponents.getInstance().analyticsTracker.logActionEvent(analyticsCat, AnalyticsEvent.VIN_BARCODE_SCAN_VALID_AMG_SEARCH)
                }
                finish()
            } else {
                // The VIN travels as the "vin" parameter of the event.
                val dashboardDeepLink = NavigationEvent("DASHBOARD", "SCAN_RESULTS")
                dashboardDeepLink.putParam(validVin.vin, "vin")
                NavigationHandler.NavigationDispatcher.dispatch(dashboardDeepLink, this@QRCodeScannerActivity)
                if (fromTextEntry) {
                    AppComponents.getInstance().analyticsTracker.logActionEvent(analyticsCat, AnalyticsEvent.VIN_BARCODE_ENTRY_VALID)
                } else {
                    AppComponents.getInstance().analyticsTracker.logActionEvent(analyticsCat, AnalyticsEvent.VIN_BARCODE_SCAN_VALID_HOME_SCREEN)
                }
                finish()
            }
        }else{

            // The screen stays open after an invalid code, so the user can scan or type again once
            // the dialog is dismissed.
            if (fromTextEntry) {
                AppComponents.getInstance().analyticsTracker.logActionEvent(analyticsCat, AnalyticsEvent.VIN_BARCODE_ENTRY_INVALID)
            } else {
                AppComponents.getInstance().analyticsTracker.logActionEvent(analyticsCat, AnalyticsEvent.VIN_BARCODE_SCAN_INVALID)
            }
            val invalidQRCodeTitle = getString(R.string.qr_code_invalid_vin_title)
            val invalidQRCodeMessage = getString(R.string.qr_code_invalid_vin_message)
            showErrorDialog(invalidQRCodeTitle,invalidQRCodeMessage)
        }

    }

    fun showErrorDialog(title: String, message: String) {
        val doNotShowAgain = false
        // Not cancelable, so back or an outside touch cannot close it; only the OK button
        // dismisses it.
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(doNotShowAgain).setPositiveButton(getString(R.string.ok), ActionClickListener(this, 3)).show()
    }

    override fun getScreenTracker(): ScreenName {
        return ScreenName.QR_CODE_SCANNER
    }

    companion object {

        /**
         * Id given to the flash menu item and matched in onOptionsItemSelected; it has to stay
         * distinct from other menu item ids on this screen.
         */
        private val FLASH_OPTION_ITEM_ID = 6453
        const val DEFAULT_FLAGS = 0
    }


}
