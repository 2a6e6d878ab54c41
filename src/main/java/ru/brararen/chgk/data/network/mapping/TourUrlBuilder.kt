package ru.brararen.chgk.data.network.mapping

class TourUrlBuilder {
    fun buildTourUrl(tourId: Long): String {
        // e.g. tourId 42 gives ".../tour/42/xml".
        return "https://db.chgk.info/tour/$tourId/xml"
    }
}
