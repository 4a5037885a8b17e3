/*
 * Stand-in for libpag's PAGScaleMode (com.tencent.tav:libpag; its renderer runs only on Android devices'
 * native code). Only the constant the app uses.
 */
package org.libpag;

public class PAGScaleMode {
    public static final int Zoom = 3;
}
