/*
 * Declares the binder interface type for the referrer service, adding nothing to IInterface.
 */
package installreferrer;

import android.os.IInterface;

public interface IReferrerService extends IInterface {
}
