package app.processor2;

import java.lang.reflect.Field;
import java.util.Set;

import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;

public final class  RecordKindProbe extends BaseProcessor {

    static {
        // Runs once at class load; where ElementKind.RECORD is absent, the lookup fails silently
        // and loading continues.
        probeRecordKind();
    }

    // Looks up ElementKind.RECORD reflectively; a failed lookup is ignored.
    public static void probeRecordKind() {
        try {
            final Field field = ElementKind.class.getField("RECORD");
            final ElementKind recordKind = (ElementKind) field.get(null);
        } catch (ReflectiveOperationException ignore) {}
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // No supported annotation types are declared, so there is nothing to claim.
        return false;
    }
}
