/*
 * Stand-in for Firebase's ComponentRegistrar (com.google.firebase:firebase-components), which no
 * registry serves: a plain stand-in.
 */
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<?> getComponents();
}
