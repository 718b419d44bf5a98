/*
 * Defines the caller side of a Binder interface with three boolean calls, plus a proxy that turns
 * each call into a Parcel transaction on the IBinder it holds. Every proxy method follows the same
 * sequence. It obtains request and reply parcels and writes the interface descriptor, then the
 * arguments in a fixed order. It then transacts synchronously with its own transaction code,
 * rethrows any remote exception, reads an int as the boolean result and recycles both parcels. The
 * remote binder is the only state the proxy keeps.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface CustomTabsService extends IInterface {
    boolean mayLaunchUrl(TabsCallback callback, Uri uri, Bundle bundle, List<Bundle> bundles) throws RemoteException;

    boolean newSession(callbacks.SessionCallback callback) throws RemoteException;

    boolean warmup() throws RemoteException;

    abstract class CustomTabsServiceStub extends Binder implements CustomTabsService {
        public static final int NO_FLAGS = 0;

        /**
         * Wraps a remote IBinder so callers can invoke the interface methods across processes;
         * nothing checks what the binder implements before the first call.
         */
        public static final class CustomTabsServiceProxy implements CustomTabsService {
            public IBinder remote;

            public CustomTabsServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final boolean mayLaunchUrl(TabsCallback callback, Uri uri, Bundle bundle, List<Bundle> bundles) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = true;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The cast requires any non-null callback to be a TabsCallback.Stub, otherwise
                    // a ClassCastException is thrown before anything is sent; null is written as a
                    // null binder.
                    data.writeStrongBinder(callback != null ? (TabsCallback.Stub) callback : null);
                    // The receiver reads this int marker first: 1 means a Uri follows, and 0 means
                    // null with nothing following.
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The nullable bundle is sent the same way: 1 followed by the bundle, or 0
                    // alone.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // writeTypedList writes the element count and then each Bundle, or -1 alone
                    // for a null list.
                    data.writeTypedList(bundles);
                    if (!this.remote.transact(4, data, reply, 0)) {
                        int flags = CustomTabsServiceStub.NO_FLAGS;
                    }
                    // Must run before the result is read, because a failure on the remote side is
                    // written into the reply ahead of any value and is rethrown here as an
                    // exception.
                    reply.readException();
                    // Any non-zero reply int leaves the result true; only 0 gives false.
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean newSession(callbacks.SessionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback);
                    boolean result = false;
                    if (!this.remote.transact(3, data, reply, 0)) {
                        int flags = CustomTabsServiceStub.NO_FLAGS;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean warmup() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The only argument sent after the descriptor is a zero long.
                    data.writeLong(0L);
                    boolean result = false;
                    // Flags 0 make this a blocking two-way call, and transaction code 2 has to
                    // match what the remote side expects for warmup.
                    if (!this.remote.transact(2, data, reply, 0)) {
                        int flags = CustomTabsServiceStub.NO_FLAGS;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
