/*
 * Checks the binder glue for the IObjectWrapper descriptor under Robolectric. zzd.zza.zzbs is
 * expected to map null to null, hand back a zzd.zza unchanged, and wrap any other binder in a new
 * proxy. A zzd.zza is also expected to answer the interface query with the descriptor.
 */
package com.google.android.gms.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzdTest {
    static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    @Test
    public void wrapsNullLocalOrRemoteBinder() {
        assertNull(zzd.zza.zzbs(null));
        zzd.zza local = new zzd.zza() {};
        assertSame(local, zzd.zza.zzbs(local));

        final Binder other = new Binder();
        other.attachInterface(new IInterface() {
            public IBinder asBinder() {
                return other;
            }
        }, DESCRIPTOR);
        zzd proxy = zzd.zza.zzbs(other);
        // The interface attached here is not a zzd, so zzbs has to build a proxy around the binder
        // rather than return that interface.
        assertNotSame(other.queryLocalInterface(DESCRIPTOR), proxy);
        assertSame(other, proxy.asBinder());
    }

    @Test
    public void answersDescriptorQuery() throws Exception {
        Parcel reply = Parcel.obtain();
        assertTrue(new zzd.zza() {}.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        // Writing the reply moved its read position past the string; rewinding to 0 lets
        // readString see it.
        reply.setDataPosition(0);
        assertEquals(DESCRIPTOR, reply.readString());
    }
}
