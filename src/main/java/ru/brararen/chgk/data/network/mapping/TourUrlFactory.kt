package ru.brararen.chgk.data.network.mapping

class TourUrlFactory {
    /**
     * Builds exactly the same URL as TourUrlBuilder.buildTourUrl.
     */
    fun buildTourUrl(tourId: Long): String {
        return "https://db.chgk.info/tour/$tourId/xml"
    }
}
