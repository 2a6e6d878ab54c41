/*
 * Service whose connect method, called during app start-up, has an empty body.
 */
package ru.brararen.chgk.sqlite

class SqLiteConnectionService {
    
    fun connect() {
    }
}
