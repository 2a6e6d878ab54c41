/*
 * Gives the same tour XML URL as TourUrlBuilder: id 7 yields the base URL plus "/tour/7/xml".
 */
package ru.brararen.chgk.data.network.mapping

import ru.brararen.chgk.data.network.ServerAddress

class TourUrlFactory {
    fun buildTourUrl(tourId: Long): String {
        return "${ServerAddress.baseUrl}/tour/$tourId/xml"
    }
}
