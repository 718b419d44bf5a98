/*
 * Wraps a barcode detector as a frame processor whose results are lists of barcodes. The
 * constructor gets its detector from a cache held on BarcodeDetector, and stop() closes that
 * detector.
 */
package app.barcode

import app.camera.BaseFrameProcessor
import app.camera.ScanStateMachine
import barcodescanning.Barcode
import barcodescanning.BarcodeDetector
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_ml.zzqn
import com.google.android.gms.internal.firebase_ml.zzqp
import app.component.MlModelHolder
import mlkit.ComponentRegistry
import lifecycle.ScreenNameProvider
import java.io.IOException

class BarcodeProcessor(
    val frameProcessor: ScanStateMachine?,
    val barcodeProcessorListener: ScreenNameProvider
) : BaseFrameProcessor<List<Barcode>>() {

    val detector: BarcodeDetector

    /**
     * The init block reads the model holder's context and default options from the component
     * registry. It then, while holding the BarcodeDetector class lock, looks up the detector
     * stored under the key zzqp.zzj builds from the persistence key and options.
     */
    init {
        val mlKitContext = ComponentRegistry.getInstance()
        Preconditions.checkNotNull(mlKitContext, "MlKitContext can not be null")
        val appContext: zzqn = mlKitContext.get(MlModelHolder::class.java).model
        val options = MlModelHolder.defaultOptions
        // One detector is cached per app and options pair
        detector = synchronized(BarcodeDetector::class.java) {
            Preconditions.checkNotNull(appContext, "You must provide a valid MlKitContext.")
            Preconditions.checkNotNull(appContext.persistenceKey, "Firebase app name must not be null")
            Preconditions.checkNotNull(appContext.applicationContext, "You must provide a valid Context.")
            Preconditions.checkNotNull(options, "You must provide a valid FirebaseVisionBarcodeDetectorOptions.")
            val key = zzqp.zzj(appContext.persistenceKey, options)
            val instances = BarcodeDetector.instances
            var instance = instances[key] as BarcodeDetector?
            if (instance == null) {
                instance = BarcodeDetector(appContext, options)
                instances[key] = instance
            }
            instance
        }
    }

    /**
     * Any IOException from close() is swallowed, so stop() never throws it.
     */
    override fun stop() {
        try {
            this.detector.close()
        } catch (e: IOException) {

        }
    }
}
