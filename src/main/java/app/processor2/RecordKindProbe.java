/*
 * Processor subclass that, once during class initialization, reads ElementKind.RECORD
 * reflectively; where that constant is absent, the failed lookup is ignored.
 */
package app.processor2;

import java.lang.reflect.Field;

import javax.lang.model.element.ElementKind;

public final class  RecordKindProbe extends BaseProcessor {

    static {
        // Runs once, when the class is first initialized.
        probeRecordKind();
    }

    // Looks up ElementKind.RECORD reflectively; a failed lookup is ignored.
    public static void probeRecordKind() {
        try {
            final Field field = ElementKind.class.getField("RECORD");
            final ElementKind recordKind = (ElementKind) field.get(null);
        } catch (ReflectiveOperationException ignore) {}
    }
}
