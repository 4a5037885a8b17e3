package payload;

/**
 * The content a TypedBox carries; the box only holds it.
 */
public class Payload {
}
