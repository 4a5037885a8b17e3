/*
 * Abstract Binder base for the referrer service, declaring only a zero transaction-code constant.
 */
package installreferrer;

import android.os.Binder;
import android.os.IInterface;

public abstract class InstallReferrerStub extends Binder implements IReferrerService, IInterface {

    public static final int TRANSACTION_NONE = 0;
}
