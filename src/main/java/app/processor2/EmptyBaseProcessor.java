package app.processor2;

import java.util.Set;

import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.TypeElement;

/**
 * Adds only process(), so constructing it only runs BaseProcessor's constructor.
 */
public final class EmptyBaseProcessor extends BaseProcessor {
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // No supported annotation types are declared, so there is nothing to claim.
        return false;
    }
}
