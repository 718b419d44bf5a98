/*
 * Stand-in for Firebase Installations' registrar (com.google.firebase:firebase-installations),
 * which no registry serves: a plain stand-in that registers no components.
 */
package com.google.firebase.installations;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

public class FirebaseInstallationsRegistrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        return Collections.emptyList();
    }
}
