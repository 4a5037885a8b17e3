package app.lifecycle;

/**
 * States of reporting.
 */
public enum ReportState {
    /**
     * Declaration order fixes ordinal(): Unreported 0, Reporting 1, Reported 2.
     */
    Unreported,
    Reporting,
    Reported
}
