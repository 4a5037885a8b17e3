package app.threads;

import com.google.protobuf.b0_2;
import com.google.protobuf.b2_2;
import com.google.protobuf.d1_2;
import com.google.protobuf.j0_2;
import com.google.protobuf.p0_2;
import com.google.protobuf.p_2;
import com.google.protobuf.q0_2;
import com.google.protobuf.t_2;
import com.google.protobuf.v1_2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class EngineConfig
        extends q0_2
        implements v1_2 {
    public static final int ACCELERATOR_NAME_FIELD_NUMBER = 3;
    public static final int CACHE_DIR_FIELD_NUMBER = 1;
    private static final EngineConfig DEFAULT_INSTANCE;
    public static final int MODEL_TOKEN_FIELD_NUMBER = 2;
    private static volatile b2_2 PARSER = null;
    private int bitField0_;
    private String cacheDir_;
    private String modelToken_;
    private String acceleratorName_;

    public static EngineConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static b2_2 parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAcceleratorName(String value) {
        value.getClass();
        bitField0_ |= 4;
        acceleratorName_ = value;
    }

    private void setAcceleratorNameBytes(p_2 bytes) {
        acceleratorName_ = bytes.p();
        bitField0_ |= 4;
    }

    private void setCacheDir(String value) {
        value.getClass();
        bitField0_ |= 1;
        cacheDir_ = value;
    }

    private void setCacheDirBytes(p_2 bytes) {
        cacheDir_ = bytes.p();
        bitField0_ |= 1;
    }

    private void setModelToken(String value) {
        value.getClass();
        bitField0_ |= 2;
        modelToken_ = value;
    }

    private void setModelTokenBytes(p_2 bytes) {
        modelToken_ = bytes.p();
        bitField0_ |= 2;
    }

    @Override
    public final Object dynamicMethod(p0_2 method, Object arg0, Object arg1) {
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
        b2_2 parser = PARSER;
        if (parser == null) {
            synchronized (EngineConfig.class) {
                parser = PARSER;
                if (parser == null) {
                    parser = new j0_2(DEFAULT_INSTANCE);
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
        return q0_2.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EngineConfig parseFrom(ByteBuffer byteBuffer) throws d1_2 {
        return q0_2.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public String getAcceleratorName() {
        return acceleratorName_;
    }

    public p_2 getAcceleratorNameBytes() {
        return p_2.i(acceleratorName_);
    }

    public String getCacheDir() {
        return cacheDir_;
    }

    public p_2 getCacheDirBytes() {
        return p_2.i(cacheDir_);
    }

    public String getModelToken() {
        return modelToken_;
    }

    public p_2 getModelTokenBytes() {
        return p_2.i(modelToken_);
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

    public static EngineConfig parseDelimitedFrom(InputStream inputStream, b0_2 registry) throws IOException {
        return q0_2.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static EngineConfig parseFrom(ByteBuffer byteBuffer, b0_2 registry) throws d1_2 {
        return q0_2.parseFrom(DEFAULT_INSTANCE, byteBuffer, registry);
    }

    public static EngineConfig parseFrom(p_2 bytes) throws d1_2 {
        return q0_2.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static EngineConfig parseFrom(p_2 bytes, b0_2 registry) throws d1_2 {
        return q0_2.parseFrom(DEFAULT_INSTANCE, bytes, registry);
    }

    public static EngineConfig parseFrom(byte[] data) throws d1_2 {
        return q0_2.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EngineConfig parseFrom(byte[] data, b0_2 registry) throws d1_2 {
        return q0_2.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static EngineConfig parseFrom(InputStream inputStream) throws IOException {
        return q0_2.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EngineConfig parseFrom(InputStream inputStream, b0_2 registry) throws IOException {
        return q0_2.parseFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static EngineConfig parseFrom(t_2 input) throws IOException {
        return q0_2.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EngineConfig parseFrom(t_2 input, b0_2 registry) throws IOException {
        return q0_2.parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    private EngineConfig() {
        cacheDir_ = "";
        modelToken_ = "";
        acceleratorName_ = "";
    }

    static {
        DEFAULT_INSTANCE = new EngineConfig();
        q0_2.registerDefaultInstance(EngineConfig.class, DEFAULT_INSTANCE);
    }
}
