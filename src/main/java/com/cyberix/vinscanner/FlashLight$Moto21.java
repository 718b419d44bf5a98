/*
 * Switches the flashlight through the object stored in the system Vibrator's private mService
 * field, which is read by reflection and cached in service. isOn and setOn call
 * getFlashlightEnabled and setFlashlightEnabled on that object. The Vibrator comes from the
 * context FlashLight was built with, and reflection failures are thrown to FlashLight.
 */
package com.cyberix.vinscanner;

import android.content.Context;
import android.os.Vibrator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class FlashLight$Moto21
        implements TorchController
{

    // Reads the vibrator's private service object, which also controls the flashlight.
    private Object getVibratorService()
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException
    {
        if (service == null) {
            Vibrator vibrator = (Vibrator)FlashLight.getContext(flashLight).getSystemService(Context.VIBRATOR_SERVICE);
            Class c = Class.forName(vibrator.getClass().getName());
            // getDeclaredField looks only at the runtime class itself, not at its superclasses. It
            // throws NoSuchFieldException when mService is declared elsewhere or is absent.
            Field f = c.getDeclaredField("mService");
            f.setAccessible(true);
            service = f.get(vibrator);
        }
        return service;
    }

    @Override
    public boolean isOn()
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException
    {
        Object vibrator = getVibratorService();
        vibrator = vibrator.getClass().getMethod("getFlashlightEnabled", new Class[0]).invoke(vibrator, new Object[0]);
        return ((Boolean)vibrator).booleanValue();
    }

    @Override
    public boolean isSupported()
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException
    {
        // Support only proves that the field holds a non-null object. Whether the flashlight
        // methods exist is learned when probeDriver calls setOn and isOn.
        return getVibratorService() != null;
    }

    @Override
    public void setOn(boolean on)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException
    {
        Object vibrator = getVibratorService();
        vibrator.getClass().getMethod("setFlashlightEnabled", new Class[] {Boolean.TYPE}).invoke(vibrator, new Object[] {Boolean.valueOf(on)});
    }

    private Object service;

    private FlashLight flashLight;
    public FlashLight$Moto21(FlashLight fl)
    {
        flashLight = fl;
    }
}
