/*
 * STAND-IN for the maker's AB-test SDK (its OAID reader), which can't be had: not the app's code.
 * OAID is a device id of some Chinese phone makers; this device has none, which the SDK reports as
 * FileNotFoundException (the caller then sends the request without it).
 */
package s4;

import android.content.Context;

import java.io.FileNotFoundException;

public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getOaid(Context context) throws FileNotFoundException {
        throw new FileNotFoundException("no OAID on this device");
    }
}
