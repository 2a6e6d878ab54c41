/*
 * Builds the XML URL for one tour: id 42 gives the base URL plus "/tour/42/xml".
 */
package ru.brararen.chgk.data.network.mapping

import ru.brararen.chgk.data.network.ServerAddress

class TourUrlBuilder {
    fun buildTourUrl(tourId: Long): String {
        return "${ServerAddress.baseUrl}/tour/$tourId/xml"
    }
}
