package app.proto;

import com.google.protobuf.Internal;

/**
 * Verify whether a value corresponds to an enum constant.
 */
public final class EnumVerifier implements Internal.EnumVerifier {
    public static final EnumVerifier INSTANCE = new EnumVerifier();

    @Override
    public final boolean isInRange(int value) {
        // A number is in range exactly when EnumValues maps it to a constant.
        return EnumValues.forNumber(value) != null;
    }
}
