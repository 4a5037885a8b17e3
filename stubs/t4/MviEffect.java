/* STAND-IN for the maker's AB-test SDK (the exception a request throws when it can't be sent), which can't be had: not the app's code. */
package t4;

public class MviEffect extends RuntimeException {
    public MviEffect(String message) {
        super(message);
    }
}
