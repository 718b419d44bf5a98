/*
 * Contract for querying whether a torch is supported and on, and for switching it; every method
 * declares reflection exceptions, so callers must handle lookup and invocation failures.
 */
package com.cyberix.vinscanner;

import java.lang.reflect.InvocationTargetException;

interface TorchController {
    boolean isOn() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;

    boolean isSupported() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;

    void setOn(boolean b) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;
}
