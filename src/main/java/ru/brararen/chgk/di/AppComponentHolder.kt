/*
 * Gives code outside injection, Java included through the JvmStatic getter, one place to fetch the
 * app component.
 */
package ru.brararen.chgk.di

import ru.brararen.chgk.AppComponent

/**
 * Holds the one app component: written at process start (AppInitProvider), read by the screens.
 */
object AppComponentHolder {

    lateinit var component: AppComponent

    @JvmStatic
    fun appComponent(): AppComponent = component
}
