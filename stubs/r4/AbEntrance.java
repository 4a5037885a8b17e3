/* STAND-IN for the maker's AB-test SDK (the server environment a request names), which can't be had: not the app's code. */
package r4;

public enum AbEntrance {
    TEST, MAIN_PACKAGE, DEBUG
}
