/* STAND-IN for the maker's AB-test SDK (its callback), which can't be had: not the app's code. */
package r4;

public interface AbCallback {
    void onError(String errorMsg, int errorCode);

    void onResponse(String response);
}
