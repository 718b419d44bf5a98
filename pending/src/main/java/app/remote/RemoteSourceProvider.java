package app.remote;

import android.os.RemoteException;

import androidx.lifecycle.v_2;

/**
 * Subclasses supply the view model, and the call may throw RemoteException.
 */
public abstract class RemoteSourceProvider {
    public abstract v_2 getViewModel() throws RemoteException;
}
