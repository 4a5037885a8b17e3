package app.threads;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ThreadConfig extends
        GeneratedMessageLite<
        ThreadConfig, ThreadConfigBuilder> implements
        MessageLiteOrBuilder {
    private ThreadConfig() {
    }
    private int bitField0_;
    public static final int NUM_THREADS_FIELD_NUMBER = 1;
    private int numThreads_ = -1;
    /**
     * @return Whether the numThreads field is set.
     */
    public boolean hasNumThreads() {
        return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * @return The numThreads.
     */
    public int getNumThreads() {
        return numThreads_;
    }
    /**
     * @param value The numThreads to set.
     */
    private void setNumThreads(int value) {
        bitField0_ |= 0x00000001;
        numThreads_ = value;
    }
    private void clearNumThreads() {
        bitField0_ = (bitField0_ & ~0x00000001);
        numThreads_ = -1;
    }

    public static ThreadConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ThreadConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @java.lang.Override
    public final java.lang.Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg1, java.lang.Object arg2) {
        switch (method.ordinal()) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                java.lang.Object[] objects = new java.lang.Object[] {
                    "bitField0_",
                    "numThreads_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1004\u0000", objects);
            }
            case 3: {
                return new ThreadConfig();
            }
            case 4: {
                return new ThreadConfigBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                Parser<ThreadConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (ThreadConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser =
                                            new GeneratedMessageLite.DefaultInstanceBasedParser<ThreadConfig>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    private static volatile Parser<ThreadConfig> PARSER;
    private static final ThreadConfig DEFAULT_INSTANCE;

    static {
        ThreadConfig defaultInstance = new ThreadConfig();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ThreadConfig.class, defaultInstance);
    }

    public static ThreadConfigBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static ThreadConfigBuilder newBuilder(ThreadConfig prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ThreadConfig parseFrom(
            CodedInputStream data)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ThreadConfig parseFrom(
            CodedInputStream data,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ThreadConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ThreadConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ThreadConfig parseFrom(
            java.io.InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ThreadConfig parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ThreadConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ThreadConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ThreadConfig parseFrom(java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ThreadConfig parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ThreadConfig parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ThreadConfig parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
