/*
 * Lists the display operations the tournaments presenter calls and the activity implements: title,
 * tour list, error message, no-data state and loading indicator.
 */
package ru.brararen.chgk.ui.activity.tournaments

import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.mvp.view.MvpView

interface TournamentsView : MvpView {

    public fun showTitle(title: String);

    public fun showTours(tours: List<Tour>);

    public fun showError(error: TextProvider);

    public fun showNoData(show: Boolean);

    public fun showLoading(show: Boolean);

}
