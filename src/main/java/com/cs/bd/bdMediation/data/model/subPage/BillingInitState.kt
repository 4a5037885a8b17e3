/*
 * Three states a billing setup can report: still initializing, succeeded, or failed.
 */
package com.cs.bd.bdMediation.data.model.subPage

enum class BillingInitState {
    DoingInit,
    Success,
    Failure,
}
