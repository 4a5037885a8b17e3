/*
 * Empty marker interface that SubscribeActivityBase casts its activity component to.
 */
package com.cs.bd.bdMediation.feature.subscribe;

public interface SubscribeListener {
}
