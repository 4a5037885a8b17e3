package app.processor2;

import java.util.ArrayList;

import javax.annotation.processing.AbstractProcessor;

public abstract class BaseProcessor extends AbstractProcessor {

    /**
     * Every processor subclass in this package runs this before its own constructor body.
     */
    public BaseProcessor() {
        new ArrayList<>();
    }
}
