/*
 * Wraps binders as zzd objects under the descriptor com.google.android.gms.dynamic.IObjectWrapper.
 * The stub zza registers itself under that descriptor, and zzbs returns that local stub when one
 * is attached, otherwise a Proxy around the remote binder. onTransact answers only the descriptor
 * query.
 */
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface zzd extends IInterface {
    public static abstract class zza extends Binder implements zzd {

        // Proxy around a remote IObjectWrapper binder.
        private static class Proxy implements zzd {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }
        }

        public zza() {
            // Registering under the descriptor lets queryLocalInterface in zzbs hand back this
            // same object when caller and stub share a process.
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static zzd zzbs(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // A local object under the same descriptor that is not a zzd is not cast; it is
            // wrapped in a Proxy like a remote binder.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof zzd)) ? new Proxy(iBinder) : (zzd) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case IBinder.INTERFACE_TRANSACTION:
                    parcel2.writeString("com.google.android.gms.dynamic.IObjectWrapper");
                    return true;
                // Any other code goes to Binder's default handling, since zzd declares no methods
                // to dispatch.
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }
}
