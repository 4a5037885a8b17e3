/*
 * Empty marker interface that the sleep tracker service casts its component to.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor;

public interface SleepServiceComponent {

}
