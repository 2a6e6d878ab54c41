package ru.brararen.chgk.data.image

object ImageUrls {
    fun buildUrl(imageName: String): String {
        // imageName is inserted as is, without URL encoding.
        return "https://db.chgk.info/images/db/$imageName"
    }
}
