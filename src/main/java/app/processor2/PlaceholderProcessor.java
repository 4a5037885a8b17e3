package app.processor2;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.TypeElement;

/**
 * Declares no members beyond process(), which claims no annotations.
 */
public final  class PlaceholderProcessor extends AbstractProcessor {
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // No supported annotation types are declared, so there is nothing to claim.
        return false;
    }
}
