package app.processor2;

import javax.annotation.processing.AbstractProcessor;

/**
 * Declares no members beyond those inherited from AbstractProcessor.
 */
public final  class PlaceholderProcessor extends AbstractProcessor {
}
