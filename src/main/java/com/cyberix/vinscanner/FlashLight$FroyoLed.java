/*
 * Uses the public Camera API torch mode on the camera FlashLight holds. setOn reads the
 * parameters, sets FLASH_MODE_TORCH or FLASH_MODE_OFF and writes them back, and isOn compares the
 * current flash mode with torch.
 */
package com.cyberix.vinscanner;

import android.hardware.Camera;
import android.os.Build;

public class FlashLight$FroyoLed
        implements TorchController
{

    @Override
    public boolean isOn()
    {
        return FlashLight.getCamera(flashLight) != null &&
                Camera.Parameters.FLASH_MODE_TORCH.equals(FlashLight.getCamera(flashLight).getParameters().getFlashMode());
    }

    @Override
    public boolean isSupported()
    {
        // A null camera rules the driver out, and so does a null flash mode, which the camera
        // returns when it has no flash.
        return FlashLight.getSdkVersion(flashLight) >= Build.VERSION_CODES.FROYO && FlashLight.getCamera(flashLight) != null &&
                FlashLight.getCamera(flashLight).getParameters().getFlashMode() != null;
    }

    @Override
    public void setOn(boolean on)
    {
        Camera.Parameters p = FlashLight.getCamera(flashLight).getParameters();
        p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH: Camera.Parameters.FLASH_MODE_OFF);
        FlashLight.getCamera(flashLight).setParameters(p);
    }

    private FlashLight flashLight;

    public FlashLight$FroyoLed(FlashLight fl)
    {
        flashLight = fl;
    }
}
