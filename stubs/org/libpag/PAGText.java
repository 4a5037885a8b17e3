/*
 * Stand-in for libpag's PAGText (com.tencent.tav:libpag, native-only renderer): the text of a text layer.
 * Only the fields the app sets.
 */
package org.libpag;

public class PAGText {
    public String text = "";
    public boolean applyStroke;
    public String fontFamily = "";
    public String fontStyle = "";
}
