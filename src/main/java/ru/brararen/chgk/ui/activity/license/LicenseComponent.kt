/*
 * Declares the injection entry point LicenseActivity uses for its dependencies.
 */
package ru.brararen.chgk.ui.activity.license

interface LicenseComponent {
    fun inject(activity: LicenseActivity)
}
