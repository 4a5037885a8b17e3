/*
 * STAND-IN, not Firebase and not the app's code: the maker's SDK log switch that R8 moved into this
 * package. The app sets b_2.a at start (AppInitializer) and the statistics print their fields while it is on.
 */
package com.google.firebase;

public final class b_2 {
    public static boolean a;

    private b_2() {
    }
}
