/* STAND-IN for the maker's buy-channel SDK (its update listener), which can't be had: not the app's code. */
package com.cs.bd.teldevex;

public interface ITeldeVexUpdateListener {
    void onTeldeVexUpdate(String teldeVex);
}
