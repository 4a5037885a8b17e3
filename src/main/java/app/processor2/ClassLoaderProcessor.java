/*
 * BaseProcessor subclass that looks up its own class loader when constructed.
 */
package app.processor2;

public final class ClassLoaderProcessor extends BaseProcessor {

    public ClassLoaderProcessor() {
        ClassLoaderProcessor.class.getClassLoader();
    }
}
