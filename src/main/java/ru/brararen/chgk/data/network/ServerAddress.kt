/*
 * The property is read once, when the object is first used, and baseUrl stays reassignable after
 * that.
 */
package ru.brararen.chgk.data.network

/**
 * The question server's address, which every URL of the app starts with. The system property
 * chgk.server sets it (e.g. the stand-in in stubs/server/); otherwise it is the real server.
 */
object ServerAddress {
    var baseUrl: String = System.getProperty("chgk.server") ?: "https://db.chgk.info"
}
