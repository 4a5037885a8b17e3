package installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import referrer.ReferrerVersion;

public final class InstallReferrerProxy implements IReferrerService, IInterface {

    public final IBinder remote;

    public InstallReferrerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Bundle getInstallReferrer(Bundle request) throws RemoteException {
        Parcel send = Parcel.obtain();
        // The token goes first; the receiving stub checks it against its own descriptor before it
        // reads any arguments.
        send.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        int version = ReferrerVersion.version;
        // 1 marks a non-null bundle
        send.writeInt(1);
        // The request must not be null, because writeToParcel is called on it directly after the
        // non-null marker.
        request.writeToParcel(send, 0);
        Parcel receive = Parcel.obtain();
        try {
            remote.transact(1, send, receive, 0);
            // Rethrows any exception the service wrote into the reply. The reply is recycled here
            // only when an exception is thrown, since on success it is still read below.
            receive.readException();
        } catch (RuntimeException | RemoteException e) {
            receive.recycle();
            throw e;
        } finally {
            send.recycle();
        }
        // A leading 0 in the reply means the service returned no bundle, so null is passed back.
        Bundle response = (receive.readInt() == 0) ? null : Bundle.CREATOR.createFromParcel(receive);
        receive.recycle();
        return response;
    }
}
