/*
 * Builds Empty messages for the protobuf lite runtime. Each mergeFrom override passes the work to
 * the base builder and lets any failure leave unchanged through rethrow, so the checked exceptions
 * the base methods declare need no throws clause here.
 */
package app.threads;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ConfigBuilder
        extends GeneratedMessageLite.Builder<Empty, ConfigBuilder>
        implements MessageLiteOrBuilder {
    @Override
    public final ConfigBuilder mergeFrom(byte[] data, int offset, int length, ExtensionRegistryLite registry) {
        try {
            return super.mergeFrom(data, offset, length, registry);
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only tells the compiler this branch ends,
            // and the original throwable is what actually propagates.
            throw rethrow(thrown);
        }
    }

    @Override
    public final ConfigBuilder mergeFrom(byte[] data, int offset, int length) {
        try {
            return super.mergeFrom(data, offset, length);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final ConfigBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) {
        try {
            return super.mergeFrom(input, registry);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final ConfigBuilder internalMergeFrom(Empty message) {
        // A message that is not an Empty fails with ClassCastException before this runs.
        return super.internalMergeFrom(message);
    }

    public ConfigBuilder(Empty defaultInstance) {
        super(defaultInstance);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased at run time,
        // so the object is thrown as is, without wrapping.
        throw (T) thrown;
    }
}
