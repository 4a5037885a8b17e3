/*
 * Empty marker interface that MainActivityBase casts its activity component to.
 */
package com.cs.bd.bdMediation.feature;

public interface FeatureComponent {
}
