/*
 * Loads tours for one TitledId and drives a TournamentsView. start loads once, and refresh reloads
 * while skipping cached data. Only one load subscription is alive at a time; each new load
 * disposes the previous one. Successful results replace the tours list that tap handling reads,
 * and completion decides between the no-data view and the list.
 */
package ru.brararen.chgk.ui.activity.tournaments

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.error.TitledId
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.tournaments.loader.TourLoader
import ru.brararen.chgk.ui.mvp.presenter.BasePresenter

class TournamentsPresenter constructor(
        viewState: TournamentsViewState,
        private val tourInfo : TitledId,
        private val toursLoader : TourLoader) : BasePresenter<TournamentsView, TournamentsViewState>(viewState) {

    interface Navigator {
        public fun onTourSelected(tourInfo: TitledId);

        public fun onTourMenuOpened(tourInfo: TitledId);
    }

    private val logger = LoggerFactory.createLogger(TournamentsPresenter::class)

    /**
     * Makes start idempotent, so repeated calls neither reset the title nor start another load.
     */
    private var isStarted = false;

    private var navigator: TournamentsPresenter.Navigator? = null;
    var tours : List<Tour> = listOf();
    /**
     * It starts disposed, so the first dispose in loadTours is a no-op.
     */
    private var disposable = Disposables.disposed();

    fun start() {
        if (!isStarted) {
            isStarted = true;
            requestTours();
        }
    }

    fun refresh() {
        loadTours(true)
    }

    fun setNavigator(navigator: Navigator) {
        this.navigator = navigator;
    }

    fun onTourClicked(position: Int) {
        // Positions outside the current list are ignored, which covers taps that arrive after the
        // list shrank.
        if (position >= 0 && position < tours.size) {
            val tour = tours[position]
            val info = TitledId(tour.id, tour.name ?: "")
            // The tour's position field picks the action. A tour with position 0 opens its
            // questions, while position 3 opens the tour menu.
            if (tour.position == 0) {
                navigator?.onTourSelected(info)
            } else {
                navigator?.onTourMenuOpened(info)
            }
        }
    }

    private fun requestTours() {
        view.showTitle(tourInfo.title)
        loadTours(false)
    }

    private fun loadTours(forceRefresh: Boolean) {
        // Disposing the previous load keeps a slower earlier request from overwriting results of a
        // newer one.
        disposable.dispose();
        // The second argument is the inverse of forceRefresh. start passes false, so the loader
        // gets true and uses cache; refresh passes true, so the loader gets false.
        disposable = toursLoader.loadTours(tourInfo.id, !forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    view.showLoading(true);
                    view.showNoData(false);
                }
                .subscribe(
                        { result ->
                            if (result.isNoError) {
                                tours = result.tours
                                view.showTours(tours);
                            } else {
                                view.showError(result.userError);
                            }
                        },
                        { t ->
                            RxJavaPlugins.getErrorHandler()?.accept(t);
                        },
                        {
                            // Runs once after the last emission. The no-data view depends on the
                            // tours kept so far, so a failed refresh over an earlier list still
                            // shows the list.
                            if (tours.isEmpty()) {
                                view.showNoData(true)
                            } else {
                                view.showNoData(false)
                            }
                            view.showLoading(false);
                        }
                )
    }

}
