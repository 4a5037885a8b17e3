/*
 * Callback pair for a menu opening with an entry, and for an item being selected in it.
 */
package app.widget;

import android.view.MenuItem;

import menu.MenuBuilder;
import menu.MenuEntry;

public interface MenuEventListener {
    void onMenuOpened(MenuBuilder menu, MenuEntry menuInfo);
    void onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
