/*
 * Holds the two values a ModalState can take. Modal draws only for Show.
 */
package com.cs.bd.bdMediation.global.widgets

enum class ModalValue {
    Hidden,
    Show
}
