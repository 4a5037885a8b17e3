/*
 * Builder for ThreadConfig messages that is created with a default instance and otherwise keeps
 * the parsing behaviour of GeneratedMessageLite.Builder. Each mergeFrom override hands its
 * arguments to the superclass and returns this builder type, so merge calls can be chained.
 */
package app.threads;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

public final class ThreadConfigBuilder extends
        GeneratedMessageLite.Builder<
                ThreadConfig, ThreadConfigBuilder> implements
        MessageLiteOrBuilder {
    /**
     * ThreadConfig passes its DEFAULT_INSTANCE here, and the builder starts from that message.
     */
    public ThreadConfigBuilder(ThreadConfig defaultInstance) {
        super(defaultInstance);
    }

    /**
     * Fields read from the stream are merged into the message being built, and read errors surface
     * as IOException.
     */
    @java.lang.Override
    public final ThreadConfigBuilder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return super.mergeFrom(input, extensionRegistry);
    }
    // Parsing starts at the given offset.
    @java.lang.Override
    public final ThreadConfigBuilder mergeFrom(
            byte[] input, int offset, int length,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Only the length bytes starting at offset are read; malformed data raises
        // InvalidProtocolBufferException.
        return super.mergeFrom(input, offset, length, extensionRegistry);
    }
    // Parsing starts at the given offset.
    @java.lang.Override
    public final ThreadConfigBuilder mergeFrom(
            byte[] input,
            int offset,
            int length)
            throws InvalidProtocolBufferException {
        return super.mergeFrom(input, offset, length);
    }
}
