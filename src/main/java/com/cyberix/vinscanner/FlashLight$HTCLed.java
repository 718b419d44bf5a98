/*
 * Controls the LED by reading and writing a sysfs brightness file. setOn writes "126" or "0", and
 * isOn treats any non-empty value other than "0" as on. Support depends only on the file existing,
 * and the FlashLight argument is not kept.
 */
package com.cyberix.vinscanner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class FlashLight$HTCLed
        implements TorchController
{

    private String readBrightness()
    {
        String str = null;
        BufferedReader f = null;
        try {
            f = new BufferedReader(new FileReader(brightnessFile));
            // An empty file makes readLine return null, so trim throws. Like any read error, this
            // is swallowed and readBrightness returns null.
            str = f.readLine().trim();
        }
        catch (Exception ex) {}
        finally {
            if (f != null)
                try { f.close(); }
                catch (Exception ex2) {}
        }
        return str;
    }

    private boolean writeBrightness(String str)
    {
        boolean result = true;
        FileWriter f = null;
        try {
            f = new FileWriter(brightnessFile);
            f.write(str);
        }
        catch (Exception ex) {
            result = false;
        }
        finally {
            if (f != null)
                try { f.close(); }
                catch (Exception ex2) {}
        }
        return result;
    }

    @Override
    public boolean isOn()
    {
        String str = readBrightness();
        return str != null && str.length() > 0 && !"0".equals(str);
    }

    @Override
    public boolean isSupported()
    {
        return brightnessFile.exists();
    }

    @Override
    public void setOn(boolean on)
    {
        // The boolean from writeBrightness is dropped, so setOn reports nothing either way.
        writeBrightness(on ? "126" : "0");
    }

    private File brightnessFile;

    public FlashLight$HTCLed(FlashLight fl)
    {
        brightnessFile = new File("/sys/devices/platform/flashlight.0/leds/flashlight/brightness");
    }
}
