package boxes;

/**
 * A box that reports its four-character type code packed into an int.
 */
public interface BoxType {
    int getType();
}
