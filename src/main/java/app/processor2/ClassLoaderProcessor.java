package app.processor2;

import java.util.Set;

import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.TypeElement;

public final class ClassLoaderProcessor extends BaseProcessor {

    /**
     * BaseProcessor's constructor runs first, then this class's loader is looked up without being
     * kept.
     */
    public ClassLoaderProcessor() {
        ClassLoaderProcessor.class.getClassLoader();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // No supported annotation types are declared, so there is nothing to claim.
        return false;
    }
}
