/*
 * Builds an image's URL from its name under the server's images/db path.
 */
package ru.brararen.chgk.data.image

import ru.brararen.chgk.data.network.ServerAddress

object ImageUrls {
    fun buildUrl(imageName: String): String {
        return "${ServerAddress.baseUrl}/images/db/$imageName"
    }
}
