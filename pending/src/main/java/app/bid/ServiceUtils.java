package app.bid;

import app.installations.InstallationsService;

import components.ComponentContainer;
import components.ComponentContainerImpl;
import components.ComponentFactory;

// Staged: app.bid.ServiceUtils stands in src/main/java with its static helpers. This is the rest of it,
// which waits for the app's own copies of the Firebase components (components.*) and of Firebase
// Installations (app.installations.InstallationsService): when they compile, the class declaration in
// src becomes "public final class ServiceUtils implements ComponentFactory" (javadoc: "It also acts as a
// ComponentFactory through create.") and this method goes in after toStatusName.

    @Override
    public Object create(ComponentContainer container) {
        // The installations service of the container's app (FirebaseInstallationsRegistrar's factory).
        // A container that is not a ComponentContainerImpl throws ClassCastException.
        return new InstallationsService((ComponentContainerImpl) container);
    }
