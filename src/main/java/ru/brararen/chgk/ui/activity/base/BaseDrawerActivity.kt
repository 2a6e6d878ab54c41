package ru.brararen.chgk.ui.activity.base

import android.support.v7.app.AppCompatActivity
import ru.brararen.chgk.AppComponent
import ru.brararen.chgk.di.AppComponentHolder

abstract class BaseDrawerActivity : AppCompatActivity() {

    /**
     * Read from AppComponentHolder on every access rather than kept in a field.
     */
    protected val appComponent: AppComponent
        get() = AppComponentHolder.appComponent()
}
