/*
 * Application subclass with no members; AppInitProvider casts its context to this type.
 */
package ru.brararen.chgk

import android.app.Application

class App : Application()
