/*
 * Fetches a tour by parent id together with its child tours.
 */
package ru.brararen.chgk.data.network.api

import io.reactivex.Single
import ru.brararen.chgk.db.model.Tour

interface TourApi {
    fun getTours(parentId: Long): Single<Pair<Tour, List<Tour>>>
}
