package app.threads;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class EngineConfig
        extends GeneratedMessageLite<EngineConfig, EngineConfigBuilder>
        implements MessageLiteOrBuilder {
    public static final int ACCELERATOR_NAME_FIELD_NUMBER = 3;
    public static final int CACHE_DIR_FIELD_NUMBER = 1;
    private static final EngineConfig DEFAULT_INSTANCE;
    public static final int MODEL_TOKEN_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
    private int bitField0_;
    private String cacheDir_;
    private String modelToken_;
    private String acceleratorName_;

    public static EngineConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAcceleratorName(String value) {
        value.getClass();
        bitField0_ |= 4;
        acceleratorName_ = value;
    }

    private void setAcceleratorNameBytes(ByteString bytes) {
        acceleratorName_ = bytes.toStringUtf8();
        bitField0_ |= 4;
    }

    private void setCacheDir(String value) {
        value.getClass();
        bitField0_ |= 1;
        cacheDir_ = value;
    }

    private void setCacheDirBytes(ByteString bytes) {
        cacheDir_ = bytes.toStringUtf8();
        bitField0_ |= 1;
    }

    private void setModelToken(String value) {
        value.getClass();
        bitField0_ |= 2;
        modelToken_ = value;
    }

    private void setModelTokenBytes(ByteString bytes) {
        modelToken_ = bytes.toStringUtf8();
        bitField0_ |= 2;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            default:
                throw new UnsupportedOperationException();
            case 5:
                return DEFAULT_INSTANCE;
            case 3:
                return new EngineConfig();
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u1008\u0002", new Object[]{"bitField0_", "cacheDir_", "modelToken_", "acceleratorName_"});
            case 4:
                return new EngineConfigBuilder(DEFAULT_INSTANCE);
            case 1:
                return null;
            case 0:
                return (byte) 1;
            case 6:
        }
        Parser parser = PARSER;
        if (parser == null) {
            synchronized (EngineConfig.class) {
                parser = PARSER;
                if (parser == null) {
                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                    PARSER = parser;
                }
            }
        }
        return parser;
    }

    private void clearAcceleratorName() {
        bitField0_ &= -5;
        acceleratorName_ = EngineConfig.getDefaultInstance().getAcceleratorName();
    }

    private void clearCacheDir() {
        bitField0_ &= -2;
        cacheDir_ = EngineConfig.getDefaultInstance().getCacheDir();
    }

    private void clearModelToken() {
        bitField0_ &= -3;
        modelToken_ = EngineConfig.getDefaultInstance().getModelToken();
    }

    public static EngineConfigBuilder newBuilder() {
        return (EngineConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static EngineConfig parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EngineConfig parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public String getAcceleratorName() {
        return acceleratorName_;
    }

    public ByteString getAcceleratorNameBytes() {
        return ByteString.copyFromUtf8(acceleratorName_);
    }

    public String getCacheDir() {
        return cacheDir_;
    }

    public ByteString getCacheDirBytes() {
        return ByteString.copyFromUtf8(cacheDir_);
    }

    public String getModelToken() {
        return modelToken_;
    }

    public ByteString getModelTokenBytes() {
        return ByteString.copyFromUtf8(modelToken_);
    }

    public boolean hasAcceleratorName() {
        return (bitField0_ & 4) != 0;
    }

    public boolean hasCacheDir() {
        return (bitField0_ & 1) != 0;
    }

    public boolean hasModelToken() {
        return (bitField0_ & 2) != 0;
    }

    public static EngineConfigBuilder newBuilder(EngineConfig engineConfig) {
        return (EngineConfigBuilder) DEFAULT_INSTANCE.createBuilder(engineConfig);
    }

    public static EngineConfig parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static EngineConfig parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, registry);
    }

    public static EngineConfig parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static EngineConfig parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, registry);
    }

    public static EngineConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EngineConfig parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static EngineConfig parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EngineConfig parseFrom(InputStream inputStream, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static EngineConfig parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EngineConfig parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    private EngineConfig() {
        cacheDir_ = "";
        modelToken_ = "";
        acceleratorName_ = "";
    }

    static {
        DEFAULT_INSTANCE = new EngineConfig();
        GeneratedMessageLite.registerDefaultInstance(EngineConfig.class, DEFAULT_INSTANCE);
    }
}
