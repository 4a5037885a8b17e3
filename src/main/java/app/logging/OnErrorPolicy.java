/*
 * Two error-handling choices, OnErrorDiscard and OnErrorRecover, declared in that order.
 */
package app.logging;

public enum OnErrorPolicy {
    OnErrorDiscard,
    OnErrorRecover
}
