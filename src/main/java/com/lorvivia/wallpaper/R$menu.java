/*
 * Integer resource ids for three menus, used to reference them from code.
 */
package com.lorvivia.wallpaper;

final class menu {
    public static final int menu_item_pager=0x7f100000;
    public static final int menu_navigation_drawer=0x7f100001;
    public static final int menu_search=0x7f100002;
}
