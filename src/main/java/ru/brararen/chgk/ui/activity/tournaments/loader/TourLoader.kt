/*
 * Loads the tours under a parent id as a stream of Result values. With cacheLoad, it first emits
 * what the repository already holds and then runs the network load. The network load saves the
 * fetched parent and children in one transaction and reads the repository again, so both kinds of
 * result come from the database. A failure in either step becomes a Result with error text and an
 * empty list, so the stream does not end with an error. The isLoading flag is true for the cache
 * result and false for the network result.
 */
package ru.brararen.chgk.ui.activity.tournaments.loader

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.Callable
import ru.brararen.chgk.data.network.api.TourApi
import ru.brararen.chgk.db.dao.TourRepository
import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.db.transaction.Transactor
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.network.ErrorMapper

class TourLoader(
    private val tourRepository: TourRepository,
    private val tourNetworkWorker: TourApi,
    private val dbTransaction: Transactor,
    private var errorMapper: ErrorMapper) {
    
    // load tours (from cache and network)
    fun loadTours(parentId: Long, cacheLoad: Boolean)
            : Observable<Result> {
        // concatWith subscribes to the network load only after the cache load completes, so the
        // cache Result always comes first.
        return if (cacheLoad) {
            // from cache and network
            loadFromCache(parentId)
                .concatWith(loadFromNetwork(parentId))
                .subscribeOn(Schedulers.io())
        } else {
            // from network
            loadFromNetwork(parentId).subscribeOn(Schedulers.io())
        }
    }
    
    
    // load tours from cache
    private fun loadFromCache(parentId: Long): Observable<Result> {
        // fromCallable holds back the read until subscription, so it runs on the io scheduler, and
        // its exceptions reach onErrorReturn below.
        return Observable.fromCallable(Callable {
            tourRepository.getByParentId(parentId)
        })
            .map(CacheLoadMapper()) // to Result without error
            .onErrorReturn { // catch error
                // isLoading stays true because the network result still follows.
                Result(errorMapper.toErrorMessage(it),
                    emptyList(), true)
            }
    }
    
    
    // load tournaments from the network
    private fun loadFromNetwork(parentId: Long)
        : Observable<Result> {
        // doOnSuccess runs before map, so the read below already sees the saved rows, and a
        // failure while saving is also caught by onErrorReturn.
        return tourNetworkWorker.getTours(parentId)
            .doOnSuccess { dbTransaction.runInTransaction { persistTours(it) } } // save loaded tours
            .map { tourRepository.getByParentId(parentId) } // load tours from cache
            .map(NetworkLoadMapper()) // to Result - no error
            .onErrorReturn { // catch error
                Result(errorMapper.toErrorMessage(it),
                    emptyList(), false)
            }
            .toObservable() // to Observable
    }
    
    /**
     * Existing rows keep their createdAt and get a new updatedAt. New rows get the same time for
     * both. For example, a tour stored at time T0 and saved again at time T1 ends with createdAt
     * T0 and updatedAt T1.
     */
    private fun persistTours(toursPair: Pair<Tour, List<Tour>>) {
        val (parent, tours) = toursPair
        
        // One timestamp is shared by every row written in this call.
        val updateTime = Date()
    
        // A parent with id 0 is not written, and only its children are merged.
        if (parent.id != 0L) {
            val currentParent = tourRepository.getById(parent.id)

            parent.deletedAt = updateTime

            // merge to db
            if (currentParent != null) {
                // if it's already exist
                parent.createdAt = currentParent.createdAt
                parent.updatedAt = updateTime

                tourRepository.update(parent)
            } else {
                // insert new
                parent.createdAt = updateTime
                parent.updatedAt = parent.createdAt

                tourRepository.insert(parent)
            }
        }
        
        tours.forEach {
            // One lookup per tour decides between update and insert.
            val currentTour = tourRepository.getById(it.id)
            
            // merge to db
            if (currentTour != null) {
                // if it's already exist
                it.createdAt = currentTour.createdAt
                it.updatedAt = updateTime
                
                tourRepository.update(it)
            } else {
                // insert new
                it.createdAt = updateTime
                it.updatedAt = it.createdAt
                
                tourRepository.insert(it)
            }
        }
    }
    
    
    /**
     * isLoading tells the receiver whether another Result will follow.
     */
    data class Result(
        val userError: TextProvider,
        val tours: List<Tour>,
        val isLoading: Boolean
    ) {
        /**
         * True only when userError is the empty sentinel.
         */
        val isNoError: Boolean
            get() = userError == TextProvider.getEmpty()
    }
    
    /**
     * Wraps cache rows with no error, marked as still loading.
     */
    private class CacheLoadMapper : Function<List<Tour>, Result> {
        override fun apply(toursFromCache: List<Tour>): Result {
            return Result(TextProvider.getEmpty(), toursFromCache, true)
        }
    }
    
    
    /**
     * Wraps rows read after the network save with no error, marked as finished.
     */
    private class NetworkLoadMapper : Function<List<Tour>, Result> {
        override fun apply(toursFromServer: List<Tour>): Result {
            return Result(TextProvider.getEmpty(), toursFromServer, false)
        }
    }
}
