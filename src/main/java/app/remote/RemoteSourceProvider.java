/*
 * Abstract source whose getViewModel returns LiveData and may throw RemoteException.
 */
package app.remote;

import android.os.RemoteException;

import androidx.lifecycle.LiveData;

public abstract class RemoteSourceProvider {
    public abstract LiveData getViewModel() throws RemoteException;
}
