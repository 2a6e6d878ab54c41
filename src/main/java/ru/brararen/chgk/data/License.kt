/*
 * Bundled HTML license files, each exposed as an app asset URL.
 */
package ru.brararen.chgk.data

enum class License(private val path: String) {
    LICENSE_1("licenses/license_1.html"),
    LICENSE_2("licenses/license_2.html");

    val url: String
        get() = "file:///android_asset/$path"
}
