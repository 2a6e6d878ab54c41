/*
 * Shows the list of Tour items for the TitledId passed in the launching intent. onCreate builds a
 * TournamentsComponent from that id and injects the toolbar and drawer delegates. It then gets the
 * presenter through mvpDelegate and wires swipe-to-refresh and item taps to it. As the
 * TournamentsView, the activity turns presenter calls into adapter updates, the no-data view, the
 * refresh spinner and snackbars. The presenter leaves the screen through navigationListener, which
 * forwards to the shared Navigator.
 */
package ru.brararen.chgk.ui.activity.tournaments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import ru.brararen.chgk.R
import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.error.TitledId
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.Navigator
import ru.brararen.chgk.ui.activity.base.ActivityContext
import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate
import ru.brararen.chgk.ui.activity.base.PresentedActivity
import ru.brararen.chgk.ui.activity.base.ToolbarHelper
import ru.brararen.chgk.ui.activity.tournaments.adapter.DividerItemDecoration
import ru.brararen.chgk.ui.activity.tournaments.adapter.TourAdapter
import ru.brararen.chgk.ui.activity.tournaments.adapter.TourDiffCallback
import ru.brararen.chgk.ui.diff.RecyclerTapListener
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItem

class TournamentsActivity : PresentedActivity(), TournamentsView {
    companion object {
        /**
         * onCreate reads EXTRA_TOUR_INFO back as a parcelable, so intents for this screen need
         * that extra, as built here.
         */
        fun createIntent(context: Context, tourInfo: TitledId): Intent {
            val intent = Intent(context, TournamentsActivity::class.java);
            intent.putExtra(EXTRA_TOUR_INFO, tourInfo)
            return intent;
        }

        private const val EXTRA_TOUR_INFO = "EXTRA_TOUR_INFO";
    }

    private lateinit var component : TournamentsComponent;

    private lateinit var recyclerView: RecyclerView;
    private lateinit var swipeRefreshLayout : SwipeRefreshLayout;

    private lateinit var noDataView : View;
    private lateinit var containerView: View;

    private lateinit var presenter : TournamentsPresenter;

    lateinit var toolbarDelegate: ToolbarHelper;

    lateinit var mainDrawerDelegate : MainDrawerDelegate;

    private val logger = LoggerFactory.createLogger(
            TournamentsActivity::class);

    val navigator = Navigator.instance;
    private val adapter = TourAdapter();
    lateinit var tourInfo : TitledId;

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component is built and injects this activity before super.onCreate. toolbarDelegate
        // and mainDrawerDelegate are lateinit, and reading them before injection throws.
        component = appComponent.tournamentsComponentBuilder()
                .setActivityModule(ActivityContext(this))
                .setTourInfo(intent.extras.getParcelable(EXTRA_TOUR_INFO))
                .build()
        component.inject(this);

        // Kept as a field because onBackPressed chooses its action from the id.
        tourInfo = intent.extras.getParcelable(EXTRA_TOUR_INFO)

        super.onCreate(savedInstanceState);

        // The presenter comes from mvpDelegate. component.getPresenter() is only the factory passed
        // to it.
        presenter = mvpDelegate.getPresenter({ component.getPresenter() }, TournamentsPresenter::class.java)

        // The layout must be set before findViewById and before the toolbar and drawer delegates
        // are initialised.
        setContentView(R.layout.activity_tournaments);
        toolbarDelegate.initToolbar();
        mainDrawerDelegate.show(mvpDelegate, DrawerItem.TOURNAMENTS)

        containerView = findViewById(R.id.containerView);
        noDataView = findViewById(R.id.noDataView)

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A swipe calls refresh, which makes the presenter reload without asking the loader for
        // cached data.
        swipeRefreshLayout.setOnRefreshListener { presenter.refresh() }

        recyclerView = findViewById(R.id.recyclerView);
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is attached here and detached in onDestroy.
        adapter.attachTo(recyclerView)
        recyclerView.addItemDecoration(DividerItemDecoration(
                ContextCompat.getDrawable(this, R.drawable.list_divider)));
        // Only the tapped position is passed on; the presenter checks it against its own tours
        // list and ignores out-of-range values.
        recyclerView.addOnItemTouchListener(RecyclerTapListener(this,
                object : RecyclerTapListener.OnItemTapListener {
                    override fun onItemTap(view: View, position: Int) {
                        presenter.onTourClicked(position)
                    }
                })
        )
        // The navigator is set before start so that tours shown after loading can be tapped. start
        // loads only on its first call, so a presenter already started does not reload.
        presenter.setNavigator(navigationListener);
        presenter.start();
    }

    override fun onDestroy() {
        super.onDestroy();
        adapter.detach()
    }

    override fun showTitle(title: String) {
        toolbarDelegate.setTitle(title)
    }

    override fun showTours(tours: List<Tour>) {
        // TourDiffCallback lets the adapter update only changed rows instead of replacing the
        // whole list.
        adapter.setItemsWithDiff(tours, TourDiffCallback());
    }

    override fun showNoData(show: Boolean) {
        noDataView.visibility = if (show) View.VISIBLE else View.GONE;
    }

    override fun showLoading(show: Boolean) {
        // This drives the SwipeRefreshLayout spinner, for both swipe refreshes and loads started
        // by the presenter.
        swipeRefreshLayout.isRefreshing = show;
    }

    /**
     * The snackbar is anchored to containerView and shows the text from the TextProvider.
     */
    override fun showError(error: TextProvider) {
        Snackbar.make(containerView, error.getText(), Snackbar.LENGTH_SHORT).show();
    }

    override fun onBackPressed() {
        // When the TitledId id is 0L, back opens a random pack instead of closing this activity;
        // any other id just closes it.
        if (tourInfo.id == 0L) {
            navigator.openRandomPack(this, true);
        } else {
            navigator.closeActivity(this);
        }
    }

    /**
     * The presenter calls these with a TitledId built from the tapped tour.
     */
    private val navigationListener = object : TournamentsPresenter.Navigator {
        override fun onTourSelected(tourInfo: TitledId) {
            navigator.openTourQuestions(this@TournamentsActivity, tourInfo);
        }

        override fun onTourMenuOpened(tourInfo: TitledId) {
            navigator.openTournamentInfo(this@TournamentsActivity, tourInfo)
        }

    }
}
