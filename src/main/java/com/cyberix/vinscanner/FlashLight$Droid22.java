/*
 * Drives the torch through the hidden hardware service, reached only by reflection. getManager
 * resolves the "hardware" binder, wraps it in the service's interface and caches the result in
 * manager. isOn and setOn call getFlashlightEnabled and setFlashlightEnabled on that object. Every
 * reflective failure is thrown as a checked exception for FlashLight to catch.
 */
package com.cyberix.vinscanner;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;

public class FlashLight$Droid22
        implements TorchController
{

    // Looks up the hidden hardware service through reflection.
    public Object getManager()
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException
    {
        // Only a non-null result is cached, so a lookup that yields null is repeated on every
        // later call.
        if (manager == null) {
            Class c = Class.forName("android.os.ServiceManager");
            IBinder binder = (IBinder)c.getMethod("getService", new Class[] {String.class}).
                    invoke(c, new Object[] {"hardware" });
            c = Class.forName("android.os.IHardwareService$Stub");
            manager = c.getMethod("asInterface", new Class[] {IBinder.class}).
                    invoke(c, new Object[] {binder });
        }
        return manager;
    }

    @Override
    public boolean isOn()
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException
    {
        Object m = getManager();
        // With no service the torch is reported off instead of throwing.
        if (m == null)
            return false;
        m = m.getClass().getMethod("getFlashlightEnabled", new Class[0]).invoke(m, new Object[0]);
        return ((Boolean)m).booleanValue();
    }

    @Override
    public boolean isSupported()
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException
    {
        // Limited to SDK levels 8 through 10 inclusive. The level check comes first, so on other
        // levels no reflection runs.
        return FlashLight.getSdkVersion(flashLight) >= 8 && FlashLight.getSdkVersion(flashLight) <= 10 &&
                getManager() != null;
    }

    @Override
    public void setOn(boolean on)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException
    {
        Object m = getManager();
        if (m == null) {
            return;
        } else {
            m.getClass().getMethod("setFlashlightEnabled", new Class[] {Boolean.TYPE}).invoke(m, new Object[] {Boolean.valueOf(on)});
            return;
        }
    }

    private Object manager;
    private FlashLight flashLight;

    public FlashLight$Droid22(FlashLight fl)
    {
        flashLight = fl;
    }
}
