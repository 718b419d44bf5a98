/*
 * Chooses one TorchController driver for the device and forwards isOn and setOn to it. The choice
 * is cached in the default shared preferences together with Build.FINGERPRINT. A missing or
 * changed fingerprint triggers detection; otherwise the stored class name is instantiated again.
 * Drivers read the context, camera and SDK level back through the static getters, so the
 * constructor sets those fields before any driver is created.
 */
package com.cyberix.vinscanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.preference.PreferenceManager;

public class FlashLight {

    /**
     * Probe order for the general search. The first class that passes probeDriver is used.
     */
    private final Class[] driverClasses = new Class[] {
            FlashLight$HTCLed.class,
            FlashLight$FroyoLed.class,
            FlashLight$Droid22.class,
            FlashLight$Moto21.class
    };

    private Context context;
    private Camera camera;
    private int sdkVersion;
    private TorchController driver;

    public FlashLight(Context ctx, Camera cam) {
        context = ctx;
        camera = cam;
        sdkVersion = Integer.parseInt(Build.VERSION.SDK);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String old = prefs.getString("flashlight_fingerprint", null);
        // Detection runs when no fingerprint is stored or the build has changed. A null result
        // removes the stored class name, so later starts on the same build skip detection and stay
        // unsupported.
        if (old == null || !old.equals(Build.FINGERPRINT)) {
            driver = detectDriver();
            SharedPreferences.Editor e = prefs.edit();
            if (driver != null)
                e.putString("flashlight", driver.getClass().getName());
            else
                e.remove("flashlight");
            e.putString("flashlight_fingerprint", Build.FINGERPRINT);
            e.commit();
        }
        else {
            // Same build as before: reuse the driver detected then.
            String name = prefs.getString("flashlight", null);
            if (name == null)
                return;

            try {
                @SuppressWarnings("unchecked")
                Class<? extends TorchController> clazz = (Class<? extends TorchController>) Class.forName(name);
                // Every driver needs a public constructor taking a FlashLight, because this line
                // and probeDriver both call it by reflection. Any failure leaves driver null, so
                // isSupported returns false.
                driver = clazz.getConstructor(FlashLight.class).newInstance(FlashLight.this);
            }
            catch (Throwable t) {}
        }
    }

    private TorchController detectDriver() {
        TorchController driver = null;

        // On these product names no probing happens and null is returned.
        if ("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT))
            return driver;

        // Matching devices get one targeted probe first. If it fails, the loop below still tries
        // every class in driverClasses.
        if (sdkVersion >= Build.VERSION_CODES.FROYO && ("sholes".equals(Build.DEVICE) || "shadow".equals(Build.BOARD) ||
                "droid2".equals(Build.BOARD) || "droid2we".equals(Build.BOARD)))
            driver = probeDriver(FlashLight$Droid22.class);
        else if (sdkVersion >= Build.VERSION_CODES.ECLAIR_MR1 && ("U20a".equals(Build.DEVICE) || "E10a".equals(Build.DEVICE)))
            driver = probeDriver(FlashLight$FroyoLed.class);

        if (driver == null) {
            for(Class<?> clazz : driverClasses) {
                driver = probeDriver(clazz);
                if (driver != null)
                    break;
            }
        }

        return driver;
    }

    // Returns a driver only if it is supported and actually switches the torch on.
    @SuppressWarnings("unchecked")
    private TorchController probeDriver(@SuppressWarnings("rawtypes") Class clazz) {
        TorchController d = null;
        try {
            d = ((Class<? extends TorchController>)clazz).getConstructor(FlashLight.class).
                    newInstance(FlashLight.this);
            if (d.isSupported()) {
                boolean on = false;
                try {
                    // Probing really lights the torch for a moment. The finally block turns it off
                    // again even when isOn throws.
                    d.setOn(true);
                    on = d.isOn();
                }
                finally {
                    d.setOn(false);
                }
                if (!on)
                    d = null;
            }
            else
                d = null;
        }
        catch (Throwable t) {
            d = null;
            clazz.getName();
        }

        return d;
    }

    public boolean isOn() {
        boolean res = false;
        if (isSupported()) {
            try {
                // Driver exceptions are swallowed, so a failing driver reads as off.
                res = driver.isOn();
            }
            catch (Exception e) {
                driver.getClass();
            }
        }
        return res;
    }

    public boolean isSupported() {
        return driver != null;
    }

    public void setOn(boolean on) {
        if (!isSupported())
            return;

        try {
            driver.setOn(on);
        }
        catch (Exception e) {
            if (driver == null)
                return;
            driver.getClass();
        }
    }

    public static Context getContext(FlashLight fl) { return fl.context; }
    public static Camera getCamera(FlashLight fl) { return fl.camera; }
    public static int getSdkVersion(FlashLight fl) { return fl.sdkVersion; }
}
