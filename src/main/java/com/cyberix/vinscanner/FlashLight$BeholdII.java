/*
 * Switches the flash through the shared camera's raw "flash-value" parameter, writing "2" for on
 * and "1" for off, and isOn reads the same parameter back. Support needs a model name containing
 * "Behold II" and the CUPCAKE SDK level.
 */
package com.cyberix.vinscanner;

import android.hardware.Camera;
import android.os.Build;

public class FlashLight$BeholdII
        implements TorchController
{

    @Override
    public boolean isOn()
    {
        return FlashLight.getCamera(flashLight) != null && "2".equals(FlashLight.getCamera(flashLight).getParameters().get("flash-value"));
    }

    @Override
    public boolean isSupported()
    {
        return Build.MODEL.contains("Behold II") && FlashLight.getSdkVersion(flashLight) == Build.VERSION_CODES.CUPCAKE;
    }

    @Override
    public void setOn(boolean on)
    {
        // The parameters are read, changed and written back as a whole, so other camera settings
        // are kept.
        Camera.Parameters p = FlashLight.getCamera(flashLight).getParameters();
        p.set("flash-value", on ? "2" : "1");
        FlashLight.getCamera(flashLight).setParameters(p);
    }

    private FlashLight flashLight;

    public FlashLight$BeholdII(FlashLight fl)
    {
        flashLight = fl;
    }
}
