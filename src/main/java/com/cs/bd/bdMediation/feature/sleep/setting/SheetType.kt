/*
 * Lists three sheet kinds, with None as a third, separate value.
 */
package com.cs.bd.bdMediation.feature.sleep.setting

enum class SheetType {
    Alarm,
    Sound,
    None
}
