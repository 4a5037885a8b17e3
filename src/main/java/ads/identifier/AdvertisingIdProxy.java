/*
 * Client-side binder proxy for a remote advertising-ID service. Each call obtains two parcels,
 * writes the interface token and transacts with a method code (1 returns the ID string, 2 the
 * limit-tracking flag). It then rethrows any exception the service reported through readException,
 * reads the result, and recycles both parcels in finally even when the transaction throws.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy implements IInterface {
	public IBinder remote;

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	public final String getAdvertisingId() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
			remote.transact(1, _data, _reply, 0);
			_reply.readException();
			return _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final boolean isLimitAdTrackingEnabled() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
			_data.writeInt(1);
			remote.transact(2, _data, _reply, 0);
			_reply.readException();
			// Any nonzero int reads as true.
			return _reply.readInt() != 0;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
