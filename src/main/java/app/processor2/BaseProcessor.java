package app.processor2;

import java.util.ArrayList;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.TypeElement;

public abstract class BaseProcessor extends AbstractProcessor {

    /**
     * Every processor subclass in this package runs this before its own constructor body.
     */
    public BaseProcessor() {
        new ArrayList<>();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // No supported annotation types are declared, so there is nothing to claim.
        return false;
    }
}
