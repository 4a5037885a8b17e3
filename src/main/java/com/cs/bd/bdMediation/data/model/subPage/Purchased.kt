/*
 * A singleton SubStyleEffect with no fields, so every reference to it is the same instance.
 */
package com.cs.bd.bdMediation.data.model.subPage

import effect.SubStyleEffect

data object Purchased : SubStyleEffect
