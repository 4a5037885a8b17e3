package app.processor2;

import javax.annotation.processing.AbstractProcessor;

/**
 * Adds no fields, constructor or overrides to AbstractProcessor.
 */
public final  class StubProcessor extends AbstractProcessor {
}
