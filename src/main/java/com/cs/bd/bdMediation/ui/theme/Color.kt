/*
 * Declares top-level Compose colour constants built once from 32-bit ARGB literals read as
 * 0xAARRGGBB, where the first byte is opacity and the last three are red, green and blue. Other
 * code reaches them only by name, so changing a value here changes every use at once. Each
 * trailing percentage is the alpha byte as a share of 255, rounded.
 */
package com.cs.bd.bdMediation.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Every value in this group and the next starts with alpha FF, so each is fully opaque.
 */
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

/**
 * Worked alpha: 0xCC is 204, and 204 / 255 ≈ 0.80, giving the 80% noted. Each Color_ name repeats
 * its literal, so a changed value needs a new name or the name will mislead.
 */
val Color_CC040415 = Color(0xCC040415) // 80%
/**
 * 0x1AFFFFFF fits in a Kotlin Int and calls Color(Int), while literals from 0x80000000 up, such as
 * 0xFF..., exceed Int.MAX_VALUE, become Long and call Color(Long). Both read the low 32 bits as
 * ARGB, so the result matches.
 */
val Color_1AFFFFFF = Color(0x1AFFFFFF) // 10%
val Color_4A040415 = Color(0x4A040415) // 29%
val Color_47040415 = Color(0x47040415) // 28%
val Color_FF965BFC = Color(0xFF965BFC) // 100%
val Color_FF9B9BA1 = Color(0xFF9B9BA1) // 100%
val Color_FFA572FC = Color(0xFFA572FC) // 100%
val Color_FFAB7AFF = Color(0xFFAB7AFF) // 100%
val Color_33A572FC = Color(0x33A572FC) // 20%
val Color_FF363644 = Color(0xFF363644) // 100%
val Color_FF040415 = Color(0xFF040415) // 100%
val Color_1F333333 = Color(0x1F333333) // 12%
val Color_FFF988DC = Color(0xFFF988DC) // 100%
val Color_08040415 = Color(0x08040415) // 3%
val Color_99040415 = Color(0x99040415) // 60%
val Color_FFF3D2C1 = Color(0xFFF3D2C1) // 100%
val Color_FFB97F6D = Color(0xFFB97F6D) // 100%
val Color_08000000 = Color(0x08000000) // 3%
val Color_80000000 = Color(0x80000000) // 50%
val Color_FF1F1D22 = Color(0xFF1F1D22) // 100%
val Color_66040415 = Color(0x66040415) // 40%
val Color_668F4FFC = Color(0x668F4FFC) // 40%
val Color_FF3C3C3C = Color(0xFF3C3C3C) // 100%
val Color_FFFE8DE1 = Color(0xFFFE8DE1) // 100%
val Color_BF000000 = Color(0xBF000000) // 75%
val Color_0F000000 = Color(0x0F000000) // 6%
val Color_99FFFFFF = Color(0x99FFFFFF) // 60%
/**
 * 0x30 is 48, and 48 / 255 ≈ 0.188, rounded to 19%, so these percentages cannot rebuild the exact
 * byte.
 */
val Color_30040415 = Color(0x30040415) // 19%
val Color_FFFCA6FF = Color(0xFFFCA6FF) // 100%
val Color_80FCA6FF = Color(0x80FCA6FF) // 50%
val Color_FFAC7CFE = Color(0xFFAC7CFE) // 100%
val Color_FF5DDAF6 = Color(0xFF5DDAF6) // 100%
val Color_FF504F56 = Color(0xFF504F56) // 100%
val Color_E6F77AD7 = Color(0xE6F77AD7) // 90%
val Color_0F333333 = Color(0x0F333333) // 6%
val Color_999B9BA1 = Color(0x999B9BA1) // 60%
val Color_FFFAF6FF = Color(0xFFFAF6FF) // 100%
val Color_1A333333 = Color(0x1A333333) // 10%
/**
 * This differs from Color_FFA572FC only in the red byte, A4 against A5, so the two are separate
 * values.
 */
val Color_FFA472FC = Color(0xFFA472FC) // 100%
val Color_FFFF8EFB = Color(0xFFFF8EFB) // 100%
val Color_FFFFA7A4 = Color(0xFFFFA7A4) // 100%
val Color_FFFFBD4A = Color(0xFFFFBD4A) // 100%
/**
 * Alpha 00 makes this fully transparent, yet its RGB digits are kept and still count when it is
 * interpolated toward another colour.
 */
val Color_00090917 = Color(0x00090917) // 0%
val Color_1A090917 = Color(0x1A090917) // 10%
val Color_FF2F014C = Color(0xFF2F014C) // 100%
val Color_FF330327 = Color(0xFF330327) // 100%
val Color_FFCFCFD3 = Color(0xFFCFCFD3) // 100%
val Color_26A572FC = Color(0x26A572FC) // 15%
val Color_CC000000 = Color(0xCC000000) // 80%
val Color_80363644 = Color(0x80363644) // 50%
val Color_FF4F6CFF = Color(0xFF4F6CFF) // 100%
val Color_33B5B5B5 = Color(0x33B5B5B5) // 20%
val Color_D9FFFFFF = Color(0xD9FFFFFF) // 85%
val Color_FF03030F = Color(0xFF03030F) // 100%
val Color_FF232323 = Color(0xFF232323) // 100%
val Color_FF1A1A1A = Color(0xFF1A1A1A) // 100%
val Color_FF02071C = Color(0xFF02071C) // 100%
val Color_FF14183F = Color(0xFF14183F) // 100%
val Color_FF313131 = Color(0xFF313131) // 100%
val Color_FF0F0F18 = Color(0xFF0F0F18) // 100%
val Color_FF0F0F0F = Color(0xFF0F0F0F) // 100%
val Color_FF444444 = Color(0xFF444444) // 100%
val Color_FFA7B5FF = Color(0xFFA7B5FF) // 100%
val Color_994F6CFF = Color(0x994F6CFF) // 60%
val Color_FF1D1E28 = Color(0xFF1D1E28) // 100%
val Color_FF252525 = Color(0xFF252525) // 100%
val Color_FFD8D8D8 = Color(0xFFD8D8D8) // 100%
val Color_FF5571FF = Color(0xFF5571FF) // 100%
val Color_4D020F53 = Color(0x4D020F53) // 30%
val Color_FF191958 = Color(0xFF191958) // 100%
val Color_FF63D2FE = Color(0xFF63D2FE) // 100%
val Color_FF3533A2 = Color(0xFF3533A2) // 100%
val Color_FF33C85A = Color(0xFF33C85A) // 100%
val Color_FFFF502A = Color(0xFFFF502A) // 100%
val Color_FFFF6036 = Color(0xFFFF6036) // 100%
val Color_334F6CFF = Color(0x334F6CFF) // 20%
val Color_FFFFCA4F = Color(0xFFFFCA4F) // 100%
val Color_FF010105 = Color(0xFF010105) // 100%
val Color_FFC9D2FF = Color(0xFFC9D2FF) // 100%
/**
 * Entries follow no order of value or alpha, so checking whether a colour already exists means
 * searching for its hex name; here 0x45 is 69, and 69 / 255 ≈ 27%.
 */
val Color_45040415 = Color(0x45040415) // 27%
val Color_8089E6FA = Color(0x8089E6FA) // 50%
val Color_FF526FFF = Color(0xFF526FFF) // 100%
val Color_FF96A7FF = Color(0xFF96A7FF) // 100%
val Color_FFFF3A37 = Color(0xFFFF3A37) // 100%
val Color_FFFF3B21 = Color(0xFFFF3B21) // 100%
val Color_FF171775 = Color(0xFF171775) // 100%
val Color_FF46B97F = Color(0xFF46B97F) // 100%
val Color_FF38D988 = Color(0xFF38D988) // 100%
val Color_FFFFE45D = Color(0xFFFFE45D) // 100%
val Color_FF8BC0FF = Color(0xFF8BC0FF) // 100%
val Color_FF1D2342 = Color(0xFF1D2342) // 100%
val Color_FF4E9AF2 = Color(0xFF4E9AF2) // 100%
val Color_FF2661DE = Color(0xFF2661DE) // 100%
val Color_FF3FFF9E = Color(0xFF3FFF9E) // 100%
val Color_FF39D788 = Color(0xFF39D788) // 100%
val Color_FF203732 = Color(0xFF203732) // 100%
val Color_FF212935 = Color(0xFF212935) // 100%
val Color_FF405BFF = Color(0xFF405BFF) // 100%
val Color_FF7B91FF = Color(0xFF7B91FF) // 100%
val Color_FFB6C2FF = Color(0xFFB6C2FF) // 100%
val Color_FF7E85FF = Color(0xFF7E85FF) // 100%
val Color_FF12173E = Color(0xFF12173E) // 100%
val Color_FF0C102C = Color(0xFF0C102C) // 100%
val Color_1AB6C2FF = Color(0x1AB6C2FF) // 10%
val Color_FF869AFF = Color(0xFF869AFF) // 100%
val Color_1A4F6CFF = Color(0x1A4F6CFF) // 10%
val Color_FF788EFF = Color(0xFF788EFF) // 100%
val Color_FF191919 = Color(0xFF191919) // 100%
val Color_FF05DAFF = Color(0xFF05DAFF) // 100%
val Color_FF664BFF = Color(0xFF664BFF) // 100%
val Color_FF85E5FF = Color(0xFF85E5FF) // 100%
val Color_FF4FB0FF = Color(0xFF4FB0FF) // 100%
val Color_FF8C78FF = Color(0xFF8C78FF) // 100%
val Color_FF8F4FFC = Color(0xFF8F4FFC) // 100%
/**
 * Color_0F333333, Color_1A333333 and Color_1F333333 share these RGB digits at lower alpha, giving
 * this grey at several opacities.
 */
val Color_FF333333 = Color(0xFF333333) // 100%
