/*
 * Five fixed constants, whose declaration order sets each ordinal, with RANDOM_PACK at zero.
 */
package ru.brararen.chgk.ui.view.mainDrawer.menu

enum class DrawerItem {
    RANDOM_PACK, FAVORITES, TOURNAMENTS, SEARCH, LICENSE
}
