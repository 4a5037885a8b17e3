/*
 * Stand-in for libpag's PAGFont (com.tencent.tav:libpag, native-only renderer): a font family and style.
 */
package org.libpag;

public class PAGFont {
    public String fontFamily = "";
    public String fontStyle = "";
}
