/*
 * Wraps a Payload as a BoxType whose getType always reports one fixed packed integer code.
 */
package boxes;

import payload.Payload;

public final class TypedBox implements BoxType {
    public final Payload payload;

    public TypedBox(Payload payload) {
        this.payload = payload;
    }

    @Override
    public final int getType() {
        // four-character code packed into an int
        return 1718776947;
    }
}
