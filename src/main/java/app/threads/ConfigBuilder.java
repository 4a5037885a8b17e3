package app.threads;

import com.google.protobuf.a_2;
import com.google.protobuf.b0_2;
import com.google.protobuf.b_2;
import com.google.protobuf.i0_2;
import com.google.protobuf.q0_2;
import com.google.protobuf.t1_2;
import com.google.protobuf.t_2;
import com.google.protobuf.v1_2;

public final class ConfigBuilder
        extends i0_2
        implements v1_2 {
    @Override
    public final a_2 mergeFrom(byte[] data, int offset, int length, b0_2 registry) {
        // Any exception from the parent merge, checked ones included, reaches the caller
        // unchanged, even though this signature declares none.
        try {
            return super.mergeFrom_3(data, 0, length, registry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final a_2 mergeFrom(byte[] data, int offset, int length) {
        try {
            return super.mergeFrom_4(data, 0, length);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final t1_2 mergeFrom(t_2 input, b0_2 registry) {
        try {
            return super.mergeFrom_2(input, registry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final a_2 internalMergeFrom(b_2 message) {
        // A message that is not a q0_2 fails here with ClassCastException.
        return super.internalMergeFrom((q0_2) message);
    }

    public ConfigBuilder(q0_2 defaultInstance) {
        super(defaultInstance);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable is thrown as is. The return type only lets callers
        // write throw.
        throw (T) thrown;
    }
}
