/*
 * Wraps one DrawerItem reference, which may be null and is stored as given.
 */
package ru.brararen.chgk.ui.view.mainDrawer.menu

class DrawerItemHolder(val item: DrawerItem?)
