/*
 * Base for the app's fragments that gives subclasses the application component from
 * AppComponentHolder.
 */
package ru.brararen.chgk.ui.fragment.base

import android.app.Fragment
import ru.brararen.chgk.AppComponent
import ru.brararen.chgk.di.AppComponentHolder

abstract class BaseFragment : Fragment() {

    /**
     * Returns the application component.
     */
    protected fun getAppComponent(): AppComponent = AppComponentHolder.appComponent()

}
