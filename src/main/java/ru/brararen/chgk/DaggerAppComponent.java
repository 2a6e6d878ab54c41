/*
 * Wires the app's objects through providers: a builder collects AppModule and fills in defaults
 * for the three other modules, then the constructor runs initialize once, and from then on the
 * component hands out scoped singletons through DoubleCheck providers and everything else as new
 * objects per request. Screen components nest in layers: a screen-level subcomponent owns the
 * question image loader wrapper, event bus, popup and adapter; an activity subcomponent beneath it
 * owns the toolbar helper and drawer delegate; and a fragment subcomponent holds only the
 * answersVisible flag. Inner classes read the outer provider fields directly, and they can only be
 * created after initialize has finished.
 */
package ru.brararen.chgk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.brararen.chgk.error.QuestionTextParser;
import ru.brararen.chgk.error.TitledId;
import ru.brararen.chgk.crash.CrashlyticsInitializer;
import ru.brararen.chgk.data.date.DateMapper;
import ru.brararen.chgk.data.date.DateMapperProvider;
import ru.brararen.chgk.data.date.RepositoryFactory;
import ru.brararen.chgk.data.image.DownloadManagerFactory;
import ru.brararen.chgk.data.image.ImageLoader;
import ru.brararen.chgk.data.image.PicassoImageLoader;
import ru.brararen.chgk.data.network.api.ApiClientFactory;
import ru.brararen.chgk.network.AppPreferencesFactory;
import ru.brararen.chgk.network.ErrorMapper;
import ru.brararen.chgk.network.NetworkManager;
import ru.brararen.chgk.network.ResourceProvider;
import ru.brararen.chgk.network.ShareFormatter;
import ru.brararen.chgk.data.network.api.ApiEndpointsFactory;
import ru.brararen.chgk.data.network.api.QuestionApiClient;
import ru.brararen.chgk.data.network.api.TourApiClient;
import ru.brararen.chgk.db.transaction.Transactor;
import ru.brararen.chgk.db.room.AppDatabase;
import ru.brararen.chgk.db.room.AppDatabaseFactory;
import ru.brararen.chgk.db.room.DaoFactory;
import ru.brararen.chgk.db.room.DatabaseProvider;
import ru.brararen.chgk.db.room.FavoriteItemMapperFactory;
import ru.brararen.chgk.db.room.LocalDateMapperFactory;
import ru.brararen.chgk.db.room.MapperModule;
import ru.brararen.chgk.db.room.QuestionMapperFactory;
import ru.brararen.chgk.db.room.QuestionTypeMapperFactory;
import ru.brararen.chgk.db.room.RandomPackFilterMapperFactory;
import ru.brararen.chgk.db.room.RandomPackItemMapperFactory;
import ru.brararen.chgk.db.room.SearchQuestionsFilterMapperFactory;
import ru.brararen.chgk.db.room.SearchQuestionsItemMapperFactory;
import ru.brararen.chgk.db.room.TourMapperFactory;
import ru.brararen.chgk.db.room.dao2.DatabaseOnlyDaoFactory;
import ru.brararen.chgk.db.room.dao2.FavoriteItemDaoFactory;
import ru.brararen.chgk.db.room.dao2.QuestionDaoFactory;
import ru.brararen.chgk.db.room.dao2.RandomPackFilterDaoFactory;
import ru.brararen.chgk.db.room.dao2.RandomPackItemDaoFactory;
import ru.brararen.chgk.db.room.dao2.RoomDatabaseOnlyRepository;
import ru.brararen.chgk.db.room.dao2.RoomFavoritesRepository;
import ru.brararen.chgk.db.room.dao2.RoomQuestionDao;
import ru.brararen.chgk.db.room.dao2.RoomRandomPackFilterRepository;
import ru.brararen.chgk.db.room.dao2.RoomRandomPackRepository;
import ru.brararen.chgk.db.room.dao2.RoomSearchQuestionsFilterRepository;
import ru.brararen.chgk.db.room.dao2.RoomSearchQuestionsItemRepository;
import ru.brararen.chgk.db.room.dao2.RoomTourRepository;
import ru.brararen.chgk.db.room.dao2.SearchQuestionsFilterDaoFactory;
import ru.brararen.chgk.db.room.dao2.SearchQuestionsItemDaoFactory;
import ru.brararen.chgk.db.room.dao2.TourDaoFactory;
import ru.brararen.chgk.db.room.mapper.FavoriteItemMapper;
import ru.brararen.chgk.db.room.mapper.LocalDateMapper;
import ru.brararen.chgk.db.room.mapper.QuestionMapper;
import ru.brararen.chgk.db.room.mapper.QuestionTypeMapper;
import ru.brararen.chgk.db.room.mapper.RandomPackFilterMapper;
import ru.brararen.chgk.db.room.mapper.RandomPackItemMapper;
import ru.brararen.chgk.db.room.mapper.SearchQuestionsFilterMapper;
import ru.brararen.chgk.db.room.mapper.SearchQuestionsItemMapper;
import ru.brararen.chgk.db.room.mapper.TourMapper;
import ru.brararen.chgk.favorites.FavoriteAdder;
import ru.brararen.chgk.favorites.FavoriteRemover;
import ru.brararen.chgk.sqlite.SqLiteConnectionService;
import ru.brararen.chgk.device.AppInfo;
import ru.brararen.chgk.device.DeviceBuild;
import ru.brararen.chgk.ui.activity.Navigator;
import ru.brararen.chgk.ui.activity.PresenterFactory;
import ru.brararen.chgk.ui.activity.base.ActivityContext;
import ru.brararen.chgk.ui.activity.base.ActivityFactory;
import ru.brararen.chgk.ui.activity.base.BaseActivityFactory;
import ru.brararen.chgk.ui.activity.base.BaseDrawerActivity;
import ru.brararen.chgk.ui.activity.base.ControllerFactory;
import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate;
import ru.brararen.chgk.ui.activity.base.ToolbarHelper;
import ru.brararen.chgk.ui.activity.base.ToolbarHelperFactory;
import ru.brararen.chgk.ui.activity.favorites.FavoritesActivity;
import ru.brararen.chgk.ui.activity.favorites.FavoritesComponent;
import ru.brararen.chgk.ui.activity.favorites.FavoritesScreenComponent;
import ru.brararen.chgk.ui.activity.favorites.FavoritesInjector;
import ru.brararen.chgk.ui.activity.favorites.FavoritesPresenter;
import ru.brararen.chgk.ui.activity.favorites.FavoritesViewState;
import ru.brararen.chgk.ui.activity.favorites.loader.FavoritesLoader;
import ru.brararen.chgk.ui.activity.license.LicenseActivity;
import ru.brararen.chgk.ui.activity.license.LicenseComponent;
import ru.brararen.chgk.ui.activity.license.LicenseInjector;
import ru.brararen.chgk.ui.activity.randomPack.RandomPackActivity;
import ru.brararen.chgk.ui.activity.randomPack.RandomPackComponent;
import ru.brararen.chgk.ui.activity.randomPack.RandomPackComponentFactory;
import ru.brararen.chgk.ui.activity.randomPack.RandomPackInjector;
import ru.brararen.chgk.ui.activity.randomPack.RandomPackPresenter;
import ru.brararen.chgk.ui.activity.randomPack.RandomPackViewState;
import ru.brararen.chgk.ui.activity.randomPack.loader.RandomPackLoader;
import ru.brararen.chgk.ui.activity.randomPackFilter.RandomPackFilterActivity;
import ru.brararen.chgk.ui.activity.randomPackFilter.RandomPackFilterComponent;
import ru.brararen.chgk.ui.activity.randomPackFilter.RandomPackFilterInjector;
import ru.brararen.chgk.ui.activity.randomPackFilter.RandomPackFilterPresenter;
import ru.brararen.chgk.ui.activity.randomPackFilter.RandomPackFilterViewState;
import ru.brararen.chgk.ui.activity.searchQuestions.SearchQuestionsActivity;
import ru.brararen.chgk.ui.activity.searchQuestions.SearchQuestionsComponent;
import ru.brararen.chgk.ui.activity.searchQuestions.SearchQuestionsComponentProvider;
import ru.brararen.chgk.ui.activity.searchQuestions.SearchQuestionsInjector;
import ru.brararen.chgk.ui.activity.searchQuestions.SearchQuestionsPresenter;
import ru.brararen.chgk.ui.activity.searchQuestions.SearchQuestionsViewState;
import ru.brararen.chgk.ui.activity.searchQuestions.errors.UserErrorBuilder;
import ru.brararen.chgk.ui.activity.searchQuestions.loading.SearchQuestionsLoader;
import ru.brararen.chgk.ui.activity.searchQuestionsFilter.SearchQuestionsFilterActivity;
import ru.brararen.chgk.ui.activity.searchQuestionsFilter.SearchQuestionsFilterComponent;
import ru.brararen.chgk.ui.activity.searchQuestionsFilter.SearchQuestionsFilterInjector;
import ru.brararen.chgk.ui.activity.searchQuestionsFilter.SearchQuestionsFilterPresenter;
import ru.brararen.chgk.ui.activity.searchQuestionsFilter.SearchQuestionsFilterViewState;
import ru.brararen.chgk.ui.activity.tourQuestions.ScreenComponent;
import ru.brararen.chgk.ui.activity.tourQuestions.TourQuestionsActivity;
import ru.brararen.chgk.ui.activity.tourQuestions.TourQuestionsComponent;
import ru.brararen.chgk.ui.activity.tourQuestions.TourQuestionsInjector;
import ru.brararen.chgk.ui.activity.tourQuestions.TourQuestionsPresenter;
import ru.brararen.chgk.ui.activity.tourQuestions.TourQuestionsViewState;
import ru.brararen.chgk.ui.activity.tourQuestions.questions.TourQuestionsLoader;
import ru.brararen.chgk.ui.activity.tournaments.TournamentsActivity;
import ru.brararen.chgk.ui.activity.tournaments.TournamentsComponent;
import ru.brararen.chgk.ui.activity.tournaments.TournamentsInjector;
import ru.brararen.chgk.ui.activity.tournaments.TournamentsPresenter;
import ru.brararen.chgk.ui.activity.tournaments.TournamentsViewState;
import ru.brararen.chgk.ui.activity.tournaments.loader.TourLoader;
import ru.brararen.chgk.ui.feedback.FeedbackEmailSender;
import ru.brararen.chgk.ui.feedback.FeedbackEmailSenderFactory;
import ru.brararen.chgk.ui.fragment.questions.ImageLoaderFactory;
import ru.brararen.chgk.ui.fragment.questions.QuestionsFragment;
import ru.brararen.chgk.ui.fragment.questions.QuestionsFragmentInjector;
import ru.brararen.chgk.ui.fragment.questions.QuestionsModule;
import ru.brararen.chgk.ui.fragment.questions.QuestionsPresenter;
import ru.brararen.chgk.ui.fragment.questions.QuestionsScreen;
import ru.brararen.chgk.ui.fragment.questions.QuestionsViewState;
import ru.brararen.chgk.ui.fragment.questions.adapter.QuestionsAdapter;
import ru.brararen.chgk.ui.fragment.questions.adapter.QuestionsDataSource;
import ru.brararen.chgk.ui.fragment.questions.adapter.QuestionsPresenterFactory;
import ru.brararen.chgk.ui.fragment.questions.items.CardFactory;
import ru.brararen.chgk.ui.fragment.questions.items.ImagePopup;
import ru.brararen.chgk.ui.fragment.questions.items.ItemFactory;
import ru.brararen.chgk.ui.fragment.questions.items.QuestionsEventBus;
import ru.brararen.chgk.ui.fragment.questions.favorite.FavoriteCheck;
import ru.brararen.chgk.ui.util.KeyboardHelper;
import ru.brararen.chgk.ui.mvp.cache.ConnectionCounterFactory;
import ru.brararen.chgk.ui.mvp.cache.PresenterCacheFactory;
import ru.brararen.chgk.ui.mvp.cache.PresenterManager;
import ru.brararen.chgk.ui.mvp.cache.PresenterManagerFactory;
import ru.brararen.chgk.ui.view.mainDrawer.MainDrawerComponent;
import ru.brararen.chgk.ui.view.mainDrawer.MainDrawerPresenter;
import ru.brararen.chgk.ui.view.mainDrawer.MainDrawerView;
import ru.brararen.chgk.ui.view.mainDrawer.MainDrawerViewState;

/**
 * Generated dependency graph of the application: app-wide singletons plus the
 * per-screen subcomponents for activities and question fragments.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Assigned first in initialize because it depends on no other field; presenterManager() and
   * MainDrawerSubcomponent.getPresenterManager() both read it. DoubleCheck locks around the first
   * creation, so two threads racing on the first get() still receive one manager.
   */
  private Provider<PresenterManager> presenterManagerProvider;

  /**
   * Kept for the direct calls (provideContext, provideAppInfo, provideSystemInfo, provideApp) that bypass
   * the providers.
   */
  private AppModule appModule;

  /**
   * Not scoped: each get() calls AppModule.provideContext() again through ContextFactory. It feeds
   * the network manager, image loader and database factories, while the helper methods that need a
   * context call the module directly instead.
   */
  private Provider<Context> context;

  private Provider<Handler> handler;

  private Provider<NetworkManager> networkManagerProvider;

  /**
   * App-wide loader, handed to AppInitProvider as is; inside the four question screen
   * subcomponents it is reached only through their ImageLoaderFactory wrappers.
   */
  private Provider<PicassoImageLoader> imageLoaderProvider;

  /**
   * appInfoProvider and deviceBuildProvider exist only to feed feedbackEmailSenderProvider, which
   * in turn feeds navigatorProvider; no other code in this class reads them.
   */
  private Provider<AppInfo> appInfoProvider;

  private Provider<DeviceBuild> deviceBuildProvider;

  private Provider<FeedbackEmailSender> feedbackEmailSenderProvider;

  /**
   * The navigator source for every drawer delegate built by ControllerFactory. AppInitProvider and
   * the question fragments do not use it; they call navigator() instead.
   */
  private Provider<Navigator> navigatorProvider;

  private Provider<OkHttpClient> okHttpClient;

  /**
   * Read by the tour question, search and random pack loaders; TourLoader uses
   * tourApiClientProvider instead.
   */
  private Provider<QuestionApiClient> questionApiClientProvider;

  private Provider<AppDatabase> appDatabase;

  /**
   * Holds the Transactor built by DaoFactory over the shared database. TourQuestionsLoader,
   * TourLoader, SearchQuestionsLoader and RandomPackLoader receive it; FavoritesLoader does not.
   */
  private Provider<Transactor> databaseHelper;

  private Provider<QuestionMapper> questionMapperProvider;

  private Provider<LocalDateMapper> localDateMapperProvider;

  private Provider<QuestionTypeMapper> questionTypeMapperProvider;

  /**
   * Question repository read by the tour question, search and random pack loaders; it is built
   * from the database plus the question, local date and question type mappers.
   */
  private Provider<RoomQuestionDao> questionDaoProvider;

  private Provider<RandomPackItemMapper> randomPackItemMapperProvider;

  /**
   * Holds the RoomRandomPackRepository; RandomPackLoader is its only reader.
   */
  private Provider<RoomRandomPackRepository> randomPackItemDaoProvider;

  /**
   * Built from the database alone with no mapper, and read only by RandomPackLoader.
   */
  private Provider<RoomDatabaseOnlyRepository> databaseOnlyDaoProvider;

  private Provider<RandomPackFilterMapper> randomPackFilterMapperProvider;

  /**
   * Shared by RandomPackFilterPresenter and RandomPackPresenter, so both screens work over one
   * repository object for the life of the component.
   */
  private Provider<RoomRandomPackFilterRepository> randomPackFilterDaoProvider;

  private Provider<FavoriteItemMapper> favoriteItemMapperProvider;

  /**
   * Every favorites reader and writer, from FavoritesLoader to each FavoriteAdder, FavoriteRemover
   * and FavoriteCheck created for the fragments, goes through this one repository.
   */
  private Provider<RoomFavoritesRepository> favoritesDaoProvider;

  private Provider<SearchQuestionsFilterMapper> searchQuestionsFilterMapperProvider;

  private Provider<RoomSearchQuestionsFilterRepository> searchQuestionsFilterDaoProvider;

  private Provider<SearchQuestionsItemMapper> searchQuestionsItemMapperProvider;

  /**
   * Read only by SearchQuestionsLoader.
   */
  private Provider<RoomSearchQuestionsItemRepository> searchQuestionsItemDaoProvider;

  private Provider<DateMapper> dateMapperProvider;

  private Provider<TourMapper> tourMapperProvider;

  /**
   * Read by TourQuestionsLoader and TourLoader; both therefore see the same tour repository
   * object.
   */
  private Provider<RoomTourRepository> tourDaoProvider;

  /**
   * Read only by TourLoader; shares the OkHttpClient with the question API client.
   */
  private Provider<TourApiClient> tourApiClientProvider;

  /**
   * Only AppComponentBuilder.build() calls this, after it has filled the three optional modules,
   * so initialize never sees a null databaseModule, roomModule or dataModule.
   */
  private DaggerAppComponent(AppComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * The constructor is private, so this builder is the only way to obtain a component.
   */
  public static AppComponentBuilder builder() {
    // Each call returns a new, empty builder; two builders share nothing.
    return new AppComponentBuilder();
  }

  /**
   * Creates a new CrashlyticsInitializer on every call. A null context from the module ends in
   * NullPointerException with the given message, never in a null argument.
   */
  private CrashlyticsInitializer crashlyticsInitializer() {
    // Used only by injectAppInitProvider, so one new initializer is made per injection.
    return new CrashlyticsInitializer(Preconditions.checkNotNull(appModule
        .provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  /**
   * Creates a new sender per call; both the app info and the system info must be non-null or
   * checkNotNull throws.
   */
  private FeedbackEmailSender feedbackEmailSender() {
    // Reads provideSystemInfo directly, whereas the provider chain behind navigatorProvider goes
    // through DeviceBuildFactory; which path a caller gets depends on whether it uses navigator()
    // or navigatorProvider.
    return new FeedbackEmailSender(
        Preconditions.checkNotNull(appModule.provideAppInfo(), "Cannot return null from a non-@Nullable @Provides method"),
        Preconditions.checkNotNull(appModule.provideSystemInfo(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  /**
   * Each call builds a new Navigator around a new FeedbackEmailSender; no instance is reused
   * between callers.
   */
  private Navigator navigator() {
    // Callers are injectAppInitProvider and the question fragment injectors; a module returning
    // null app info or system info makes each of them throw at injection time, not at component
    // build time.
    return new Navigator(feedbackEmailSender());
  }

  /**
   * Assignment order matters: each factory keeps the provider objects passed to it at that moment,
   * so a field must be assigned before any later line passes it on. A field still null here would
   * leave a factory holding null that fails only on its first get(). Providers wrapped in
   * DoubleCheck.provider hand out one shared instance for the life of this component. The
   * unwrapped ones (context, handler, app info, device build, feedback sender, navigator) cache
   * nothing, and each get() goes back to the underlying factory.
   */
  private void initialize(final AppComponentBuilder builder) {
    // One PresenterManager per component. presenterManager() and the main drawer subcomponent's
    // getPresenterManager() both return this same instance, so whatever it caches is shared by every
    // screen built from this component.
    this.presenterManagerProvider = DoubleCheck.provider(PresenterManagerFactory.create(PresenterCacheFactory.create(), ConnectionCounterFactory.create()));
    this.appModule = builder.appModule;
    // ContextFactory keeps the module and calls it on every get(). The DoubleCheck wrappers below,
    // by contrast, defer their instance to the first get(), so a scoped object that no caller asks
    // for is never created.
    this.context = ContextFactory.create(builder.appModule);
    // Unscoped and read only by the image loader factory two lines below.
    this.handler = HandlerFactory.create(builder.appModule);
    // Single network manager built from the app context. The image loader below and
    // AppInitProvider receive this same instance.
    this.networkManagerProvider = DoubleCheck.provider(AppPreferencesFactory.create(context));
    // Single image loader; needs context, handler and network manager, all assigned above. Every
    // question subcomponent wraps this provider rather than creating its own loader.
    this.imageLoaderProvider = DoubleCheck.provider(DownloadManagerFactory.create(context, handler, networkManagerProvider));
    // These four stay unscoped and none is cached by this component; the sender factory receives
    // the app info and device build providers themselves, not values fetched from them.
    this.appInfoProvider = AppInfoFactory.create(builder.appModule);
    this.deviceBuildProvider = DeviceBuildFactory.create(builder.appModule);
    this.feedbackEmailSenderProvider = FeedbackEmailSenderFactory.create(appInfoProvider, deviceBuildProvider);
    // PresenterFactory yields the Navigator provider from the sender provider, so the sender line
    // must stay above it.
    this.navigatorProvider = PresenterFactory.create(feedbackEmailSenderProvider);
    // One OkHttpClient shared by both API clients: the question client below and the tour
    // endpoints assigned last.
    this.okHttpClient = DoubleCheck.provider(HttpClientFactory.create(builder.appModule));
    // Depends only on okHttpClient, so it must follow the client assignment above.
    this.questionApiClientProvider = DoubleCheck.provider(ApiClientFactory.create(okHttpClient));
    // One database instance per component; the helper and every DAO below take this same provider.
    // The database module is passed explicitly and may be the default one created by the builder.
    this.appDatabase = DoubleCheck.provider(AppDatabaseFactory.create(builder.databaseModule, context));
    this.databaseHelper = DoubleCheck.provider(DaoFactory.create(builder.databaseModule, appDatabase));
    // Mapper singletons. The question mapper is passed to the question, random pack, favorites and
    // search item DAOs, so all of them share one instance.
    this.questionMapperProvider = DoubleCheck.provider(QuestionMapperFactory.create(builder.roomModule));
    // The local date and question type mappers feed only the question DAO two lines below.
    this.localDateMapperProvider = DoubleCheck.provider(LocalDateMapperFactory.create(builder.roomModule));
    this.questionTypeMapperProvider = DoubleCheck.provider(QuestionTypeMapperFactory.create(builder.roomModule));
    // Takes the database and the three mapper providers assigned just above; moving this line
    // higher would hand the factory null providers that fail only on first use.
    this.questionDaoProvider = DoubleCheck.provider(QuestionDaoFactory.create(appDatabase, questionMapperProvider, localDateMapperProvider, questionTypeMapperProvider));
    this.randomPackItemMapperProvider = DoubleCheck.provider(RandomPackItemMapperFactory.create(builder.roomModule));
    // Takes the random pack item mapper from the line above plus the shared question mapper.
    this.randomPackItemDaoProvider = DoubleCheck.provider(RandomPackItemDaoFactory.create(appDatabase, randomPackItemMapperProvider, questionMapperProvider));
    this.databaseOnlyDaoProvider = DoubleCheck.provider(DatabaseOnlyDaoFactory.create(appDatabase));
    // Each filter or item DAO below is paired with its own mapper, assigned on the line right
    // before it; only the item DAOs (favorites and search items) also take the question mapper.
    this.randomPackFilterMapperProvider = DoubleCheck.provider(RandomPackFilterMapperFactory.create(builder.roomModule));
    this.randomPackFilterDaoProvider = DoubleCheck.provider(RandomPackFilterDaoFactory.create(appDatabase, randomPackFilterMapperProvider));
    this.favoriteItemMapperProvider = DoubleCheck.provider(FavoriteItemMapperFactory.create(builder.roomModule));
    this.favoritesDaoProvider = DoubleCheck.provider(FavoriteItemDaoFactory.create(appDatabase, favoriteItemMapperProvider, questionMapperProvider));
    this.searchQuestionsFilterMapperProvider = DoubleCheck.provider(SearchQuestionsFilterMapperFactory.create(builder.roomModule));
    this.searchQuestionsFilterDaoProvider = DoubleCheck.provider(SearchQuestionsFilterDaoFactory.create(appDatabase, searchQuestionsFilterMapperProvider));
    this.searchQuestionsItemMapperProvider = DoubleCheck.provider(SearchQuestionsItemMapperFactory.create(builder.roomModule));
    this.searchQuestionsItemDaoProvider = DoubleCheck.provider(SearchQuestionsItemDaoFactory.create(appDatabase, searchQuestionsItemMapperProvider, questionMapperProvider));
    // Single DateMapper. The two filter screens pass it both to their activity and to their
    // presenter, so the two always see the same object.
    this.dateMapperProvider = DoubleCheck.provider(RepositoryFactory.create(builder.dataModule));
    // The tour mapper feeds only the tour DAO, so these two lines may move together anywhere after
    // appDatabase.
    this.tourMapperProvider = DoubleCheck.provider(TourMapperFactory.create(builder.roomModule));
    this.tourDaoProvider = DoubleCheck.provider(TourDaoFactory.create(appDatabase, tourMapperProvider));
    // Depends only on okHttpClient; TourLoader is its only reader.
    this.tourApiClientProvider = DoubleCheck.provider(ApiEndpointsFactory.create(okHttpClient));
  }

  @Override
  public PresenterManager presenterManager() {
    // Every call returns the same manager, created on the first call through
    // PresenterManagerFactory.
    return presenterManagerProvider.get();
  }

  @Override
  public void inject(AppInitProvider appInitProvider) {
    injectAppInitProvider(appInitProvider);
  }

  @Override
  public TournamentsComponent.Builder tournamentsComponentBuilder() {
    // A new, empty builder per call; its build() demands both an ActivityContext and tour info.
    return new TournamentsActivityBuilder();
  }

  @Override
  public RandomPackComponentFactory randomPackComponentFactory() {
    // Constructing the subcomponent runs its initialize at once, but its event bus, popup and
    // adapter come from DoubleCheck wrappers, so they are created only when first requested.
    return new RandomPackSubcomponent();
  }

  @Override
  public SearchQuestionsComponentProvider searchQuestionsScreenComponent() {
    // Same shape as randomPackComponentFactory(): a new screen subcomponent whose activity
    // components come from its createComponent.
    return new SearchQuestionsSubcomponent();
  }

  @Override
  public RandomPackFilterComponent randomPackFilterComponent(ActivityContext activityContext) {
    // A null activityContext throws NullPointerException inside the subcomponent constructor,
    // before any provider is built.
    return new RandomPackFilterSubcomponent(activityContext);
  }

  @Override
  public SearchQuestionsFilterComponent searchQuestionsFilterComponent(ActivityContext activityContext) {
    // Same null rule as randomPackFilterComponent; the resulting component offers only a toolbar
    // helper, a date mapper and a presenter.
    return new SearchQuestionsFilterSubcomponent(activityContext);
  }

  @Override
  public ScreenComponent tourQuestionsScreenComponent() {
    // Unlike the search and random pack screens, the activity level here comes from builder(),
    // which also demands tour info.
    return new TourQuestionsSubcomponent();
  }

  @Override
  public FavoritesScreenComponent favoritesComponent() {
    // A new screen subcomponent per call; its createComponent builds the activity level directly
    // from an ActivityContext.
    return new FavoritesSubcomponent();
  }

  @Override
  public LicenseComponent licenseComponent(ActivityContext activityContext) {
    // A null activityContext fails in the LicenseSubcomponent constructor.
    return new LicenseSubcomponent(activityContext);
  }

  @Override
  public MainDrawerComponent mainDrawerComponent() {
    return new MainDrawerSubcomponent();
  }

  /**
   * Crash reporter, SqLiteConnectionService and navigator are new for each injection, while the
   * image loader and network manager are the component singletons. Injecting twice therefore
   * shares only the latter two.
   */
  private AppInitProvider injectAppInitProvider(AppInitProvider instance) {
    // The app is set first; a null from provideApp throws before any other field is written, while
    // a failure in a later step leaves the earlier fields already set on the instance.
    AppInitProviderInjector.injectApp(instance, Preconditions.checkNotNull(appModule.provideApp(), "Cannot return null from a non-@Nullable @Provides method"));
    AppInitProviderInjector.injectCrashReporter(instance, crashlyticsInitializer());
    // Created with new directly, since no module provides it; each injection gets its own.
    AppInitProviderInjector.injectSqLiteConnectionService(instance, new SqLiteConnectionService());
    AppInitProviderInjector.injectAppImageLoader(instance, imageLoaderProvider.get());
    AppInitProviderInjector.injectNetworkManager(instance, networkManagerProvider.get());
    AppInitProviderInjector.injectActivityNavigator(instance, navigator());
    return instance;
  }

  public static final class AppComponentBuilder {
    /**
     * The only module that must come from outside; build() rejects a builder without it.
     */
    private AppModule appModule;

    /**
     * This builder has no setters for databaseModule, roomModule or dataModule, so build() always
     * fills them with new default instances.
     */
    private DatabaseProvider databaseModule;

    private MapperModule roomModule;

    private DateMapperProvider dataModule;

    private AppComponentBuilder() {}

    /**
     * appModule is the only required module; without it this throws IllegalStateException here
     * rather than failing later inside a provider. The other modules fall back to new no-argument
     * instances. Every build() yields a separate component whose singletons are not shared with
     * any other.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseProvider();
      }
      if (roomModule == null) {
        this.roomModule = new MapperModule();
      }
      if (dataModule == null) {
        this.dataModule = new DateMapperProvider();
      }
      // The component reads the four module fields once in initialize and, of them, keeps only
      // appModule in a field.
      return new DaggerAppComponent(this);
    }

    /**
     * Calling it again replaces the earlier module; returning this builder lets calls chain.
     */
    public AppComponentBuilder appModule(AppModule appModule) {
      // A null module is rejected at once with NullPointerException instead of at build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Each call to tourQuestionsScreenComponent() yields a new instance with its own
   * QuestionsModule, image loader wrapper, event bus, image popup and adapter. The activity
   * presenter and the fragment presenters share one event bus only when they are built through the
   * same instance and the builders nested in it.
   */
  private final class TourQuestionsSubcomponent implements ScreenComponent {
    /**
     * Made with no arguments for each subcomponent; it wraps the app-wide image loader and builds
     * each QuestionsDataSource around the adapter.
     */
    private final QuestionsModule questionsModule;

    /**
     * Shadows the outer field: inside this class and the classes nested in it the plain name means
     * this wrapper, so activities injected here receive the wrapped loader.
     */
    private Provider<ImageLoader> imageLoaderProvider;

    private Provider<QuestionsEventBus> questionsEventBusProvider;

    private Provider<ImagePopup> imagePopupProvider;

    /**
     * One adapter per subcomponent; every fragment injected under it receives this adapter, and
     * every fragment presenter's data source wraps it.
     */
    private Provider<QuestionsAdapter> questionsAdapterProvider;

    private TourQuestionsSubcomponent() {
      // Assigned before initialize because the image loader wrapper is created from it there.
      this.questionsModule = new QuestionsModule();

      initialize();
    }

    /**
     * Always wraps this subcomponent's single adapter, so every fragment presenter built here
     * works over the same adapter. A null from the module throws NullPointerException.
     */
    private QuestionsDataSource provideQuestionsDataSource() {
      return Preconditions.checkNotNull(questionsModule.provideQuestionsDataSource(questionsAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private void initialize() {
      // DaggerAppComponent.this is required: the unqualified name refers to this subcomponent's own
      // imageLoaderProvider field, which is still null on this line. The app-wide loader must be
      // the one wrapped.
      this.imageLoaderProvider = DoubleCheck.provider(ImageLoaderFactory.create(questionsModule, DaggerAppComponent.this.imageLoaderProvider));
      // DoubleCheck keeps one event bus per subcomponent, shared by the activity presenter and
      // every fragment presenter built under it.
      this.questionsEventBusProvider = DoubleCheck.provider(CardFactory.getInstance());
      // One popup per subcomponent, handed both to the adapter and to every question fragment.
      this.imagePopupProvider = DoubleCheck.provider(ItemFactory.getInstance());
      // The adapter takes the image loader and popup providers, so both must be assigned first.
      this.questionsAdapterProvider = DoubleCheck.provider(QuestionsPresenterFactory.create(imageLoaderProvider, imagePopupProvider));
    }

    @Override
    public TourQuestionsComponent.Builder builder() {
      // A new builder per call; every activity subcomponent built from it shares this
      // subcomponent's bus, popup and adapter.
      return new TourQuestionsActivityBuilder();
    }

    /**
     * Activity scope for the tour questions screen: it holds the drawer-related providers and the
     * tour info, and builds the presenter and the fragment builders. It reaches the outer app-wide
     * fields and the enclosing screen's bus and adapter by plain name.
     */
    private final class TourQuestionsActivitySubcomponent implements TourQuestionsComponent {
      private Provider<BaseDrawerActivity> baseDrawerActivityProvider;

      private Provider<ToolbarHelper> toolbarHelperProvider;

      private Provider<Activity> activityProvider;

      private Provider<MainDrawerDelegate> mainDrawerDelegateProvider;

      /**
       * Copied from the builder, which rejected null, and passed unchanged to every presenter.
       */
      private TitledId tourInfo;

      private TourQuestionsActivitySubcomponent(TourQuestionsActivityBuilder builder) {
        initialize(builder);
      }

      /**
       * A new ErrorMapper over the application context per call; only tourQuestionsLoader() uses
       * it.
       */
      private ErrorMapper errorMapper() {
        return new ErrorMapper(Preconditions.checkNotNull(appModule
            .provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
      }

      /**
       * A new loader and ErrorMapper per call; the API client, DAOs and database helper are the
       * app-wide singletons.
       */
      private TourQuestionsLoader tourQuestionsLoader() {
        return new TourQuestionsLoader(questionApiClientProvider.get(), questionDaoProvider.get(), tourDaoProvider.get(), databaseHelper.get(), errorMapper());
      }

      /**
       * Both the drawer activity and the plain activity are read from the same activity module.
       * Toolbar helper and drawer delegate are scoped to this subcomponent, so they must be
       * assigned after the providers they take. Once fetched they keep the activity, so this
       * subcomponent should not outlive it.
       */
      private void initialize(final TourQuestionsActivityBuilder builder) {
        this.baseDrawerActivityProvider = DoubleCheck.provider(BaseActivityFactory.create(builder.activityModule));
        this.toolbarHelperProvider = DoubleCheck.provider(ToolbarHelperFactory.create(baseDrawerActivityProvider));
        this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        this.mainDrawerDelegateProvider = DoubleCheck.provider(ControllerFactory.create(activityProvider, navigatorProvider, toolbarHelperProvider));
        // tourInfo has no dependency on the providers, so its place in this method is free.
        this.tourInfo = builder.tourInfo;
      }

      @Override
      public QuestionsScreen.Builder questionsScreenBuilder() {
        // A new fragment builder per call; setAnswersVisible must be called before build().
        return new TourQuestionsFragmentBuilder();
      }

      @Override
      public void inject(TourQuestionsActivity tourQuestionsActivity) {
        injectTourQuestionsActivity(tourQuestionsActivity);
      }

      @Override
      public TourQuestionsPresenter getPresenter() {
        // Each call builds a new presenter with a new view state; nothing here reuses presenters.
        // tourInfo is the value given to the builder and is never null.
        return new TourQuestionsPresenter(new TourQuestionsViewState(), tourQuestionsLoader(), questionsEventBusProvider.get(), tourInfo);
      }

      private TourQuestionsActivity injectTourQuestionsActivity(TourQuestionsActivity instance) {
        // The toolbar helper and drawer delegate are scoped, so a second inject call on this
        // subcomponent receives the same two objects as the first.
        TourQuestionsInjector.injectToolbarHelper(instance, toolbarHelperProvider.get());
        TourQuestionsInjector.injectController(instance, mainDrawerDelegateProvider.get());
        // imageLoaderProvider resolves to the enclosing TourQuestionsSubcomponent's wrapper, not
        // to the app-wide loader.
        TourQuestionsInjector.injectImageLoader(instance, imageLoaderProvider.get());
        return instance;
      }

      /**
       * Fragment scope: it holds only answersVisible and creates all helpers fresh, while the bus,
       * adapter and popup come from the enclosing screen subcomponent.
       */
      private final class TourQuestionsFragmentSubcomponent implements QuestionsScreen {
        private Boolean answersVisible;

        private TourQuestionsFragmentSubcomponent(TourQuestionsFragmentBuilder builder) {
          initialize(builder);
        }

        /**
         * A new parser per call over the application context; a null context throws
         * NullPointerException with the message.
         */
        private QuestionTextParser questionTextParser() {
          return new QuestionTextParser(Preconditions.checkNotNull(appModule
              .provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
        }

        /**
         * Adder, remover and check are each new per call and all wrap the single favorites
         * repository.
         */
        private FavoriteAdder favoriteAdder() {
          return new FavoriteAdder(favoritesDaoProvider.get());
        }

        private FavoriteRemover favoriteRemover() {
          return new FavoriteRemover(favoritesDaoProvider.get());
        }

        private FavoriteCheck favoriteCheck() {
          return new FavoriteCheck(favoritesDaoProvider.get());
        }

        private void initialize(final TourQuestionsFragmentBuilder builder) {
          // The builder has already rejected a null value, so unboxing answersVisible when the
          // presenter is built cannot throw.
          this.answersVisible = builder.answersVisible;
        }

        @Override
        public void inject(QuestionsFragment questionsFragment) {
          injectQuestionsFragment(questionsFragment);
        }

        @Override
        public QuestionsPresenter getPresenter() {
          // Each call builds a new presenter and new favorite helpers. The helpers all work over
          // the single favorites repository, and the event bus is the one the activity presenter
          // also uses.
          return new QuestionsPresenter(new QuestionsViewState(), answersVisible, questionsEventBusProvider.get(), questionTextParser(), provideQuestionsDataSource(), new ShareFormatter(), favoriteAdder(), favoriteRemover(), favoriteCheck());
        }

        private QuestionsFragment injectQuestionsFragment(QuestionsFragment instance) {
          // Three fragments injected under one screen subcomponent receive one adapter and one
          // popup but three separate Navigator objects, since the navigator is built on each call.
          QuestionsFragmentInjector.injectQuestionsAdapter(instance, questionsAdapterProvider.get());
          // Each fragment injection gets its own new Navigator.
          QuestionsFragmentInjector.injectActivityNavigator(instance, navigator());
          // The popup is the screen-wide instance, the same one the adapter was built with.
          QuestionsFragmentInjector.injectImagePopup(instance, imagePopupProvider.get());
          return instance;
        }
      }

      /**
       * Collects answersVisible for one fragment subcomponent; the builder may be reused, and each
       * build() copies the value current at that moment.
       */
      private final class TourQuestionsFragmentBuilder implements QuestionsScreen.Builder {
        private Boolean answersVisible;

        @Override
        public QuestionsScreen build() {
          // setAnswersVisible takes a primitive, so its null check can never fail; this check is
          // the only guard. It catches a builder on which setAnswersVisible was never called, and
          // the message reads "java.lang.Boolean must be set".
          if (answersVisible == null) {
            throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
          }
          return new TourQuestionsFragmentSubcomponent(this);
        }

        @Override
        public TourQuestionsFragmentBuilder setAnswersVisible(boolean answersVisible) {
          this.answersVisible = Preconditions.checkNotNull(answersVisible);
          return this;
        }
      }
    }

    /**
     * Collects the activity context and tour info; the resulting subcomponent copies tourInfo and
     * reads activityModule once during its initialize.
     */
    private final class TourQuestionsActivityBuilder implements TourQuestionsComponent.Builder {
      private ActivityContext activityModule;

      private TitledId tourInfo;

      @Override
      public TourQuestionsComponent build() {
        // Both values are required and checked in this order, so when both are missing the message
        // names ActivityContext.
        if (activityModule == null) {
          throw new IllegalStateException(ActivityContext.class.getCanonicalName() + " must be set");
        }
        if (tourInfo == null) {
          throw new IllegalStateException(TitledId.class.getCanonicalName() + " must be set");
        }
        return new TourQuestionsActivitySubcomponent(this);
      }

      @Override
      public TourQuestionsActivityBuilder setActivityModule(ActivityContext activityModule) {
        // Null is rejected here with NullPointerException, so build() only ever fails for a value
        // that was never set.
        this.activityModule = Preconditions.checkNotNull(activityModule);
        return this;
      }

      @Override
      public TourQuestionsActivityBuilder setTourInfo(TitledId tourInfo) {
        this.tourInfo = Preconditions.checkNotNull(tourInfo);
        return this;
      }
    }
  }

  /**
   * Activity scope for the tournaments list. It has no screen-level parent, so it holds no event
   * bus, image loader or adapter, and it offers no fragment builder.
   */
  private final class TournamentsActivitySubcomponent implements TournamentsComponent {
    /**
     * Copied from the builder and given to every presenter; never null, because both the setter
     * and build() reject null.
     */
    private TitledId tourInfo;

    private Provider<BaseDrawerActivity> baseDrawerActivityProvider;

    private Provider<ToolbarHelper> toolbarHelperProvider;

    private Provider<Activity> activityProvider;

    private Provider<MainDrawerDelegate> mainDrawerDelegateProvider;

    private TournamentsActivitySubcomponent(TournamentsActivityBuilder builder) {
      initialize(builder);
    }

    /**
     * Returns a new ErrorMapper over the application context on every call.
     */
    private ErrorMapper errorMapper() {
      return new ErrorMapper(Preconditions.checkNotNull(appModule
          .provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
    }

    /**
     * Returns a new TourLoader on every call, built over the shared tour repository, endpoints and
     * database helper.
     */
    private TourLoader tourLoader() {
      return new TourLoader(tourDaoProvider.get(), tourApiClientProvider.get(), databaseHelper.get(), errorMapper());
    }

    /**
     * Same order rule as the other activity subcomponents: the drawer delegate needs the activity,
     * the app-wide navigator and the toolbar helper providers assigned above it.
     */
    private void initialize(final TournamentsActivityBuilder builder) {
      this.baseDrawerActivityProvider = DoubleCheck.provider(BaseActivityFactory.create(builder.activityModule));
      this.toolbarHelperProvider = DoubleCheck.provider(ToolbarHelperFactory.create(baseDrawerActivityProvider));
      this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
      this.mainDrawerDelegateProvider = DoubleCheck.provider(ControllerFactory.create(activityProvider, navigatorProvider, toolbarHelperProvider));
      this.tourInfo = builder.tourInfo;
    }

    @Override
    public void inject(TournamentsActivity tournamentsActivity) {
      injectTournamentsActivity(tournamentsActivity);
    }

    @Override
    public TournamentsPresenter getPresenter() {
      // A new presenter and a new TournamentsViewState on every call, always with the same tour
      // info.
      return new TournamentsPresenter(new TournamentsViewState(), tourInfo, tourLoader());
    }

    private TournamentsActivity injectTournamentsActivity(TournamentsActivity instance) {
      // Unlike the question screens, this activity gets no image loader, only the scoped toolbar
      // helper and drawer delegate.
      TournamentsInjector.injectToolbarHelper(instance, toolbarHelperProvider.get());
      TournamentsInjector.injectController(instance, mainDrawerDelegateProvider.get());
      return instance;
    }
  }

  /**
   * Mirrors TourQuestionsActivityBuilder: both values are required, and null is rejected at the
   * setters.
   */
  private final class TournamentsActivityBuilder implements TournamentsComponent.Builder {
    private ActivityContext activityModule;

    private TitledId tourInfo;

    @Override
    public TournamentsComponent build() {
      // Checked before tourInfo, so when neither is set the message names ActivityContext.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityContext.class.getCanonicalName() + " must be set");
      }
      // Tour info is mandatory; build() fails with IllegalStateException if setTourInfo was never
      // called.
      if (tourInfo == null) {
        throw new IllegalStateException(TitledId.class.getCanonicalName() + " must be set");
      }
      return new TournamentsActivitySubcomponent(this);
    }

    @Override
    public TournamentsActivityBuilder setActivityModule(ActivityContext activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    @Override
    public TournamentsActivityBuilder setTourInfo(TitledId tourInfo) {
      this.tourInfo = Preconditions.checkNotNull(tourInfo);
      return this;
    }
  }

  /**
   * Each call to favoritesComponent() yields a new instance with its own event bus, popup and
   * adapter. The activity and fragment presenters built under one instance share them; presenters
   * from different instances do not.
   */
  private final class FavoritesSubcomponent implements FavoritesScreenComponent {
    /**
     * Made per subcomponent; it wraps the app-wide image loader and builds the data source around
     * this subcomponent's adapter.
     */
    private final QuestionsModule questionsModule;

    /**
     * Same shadowing as in TourQuestionsSubcomponent: in the nested classes the plain name means
     * this wrapper.
     */
    private Provider<ImageLoader> imageLoaderProvider;

    private Provider<QuestionsEventBus> questionsEventBusProvider;

    private Provider<ImagePopup> imagePopupProvider;

    private Provider<QuestionsAdapter> questionsAdapterProvider;

    private FavoritesSubcomponent() {
      this.questionsModule = new QuestionsModule();

      initialize();
    }

    private QuestionsDataSource provideQuestionsDataSource() {
      // Every call wraps the one adapter of this subcomponent; a null result from the module
      // throws NullPointerException.
      return Preconditions.checkNotNull(questionsModule.provideQuestionsDataSource(questionsAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private void initialize() {
      // DaggerAppComponent.this selects the app-wide image loader; the unqualified field of the same
      // name is this subcomponent's own and is still null here.
      this.imageLoaderProvider = DoubleCheck.provider(ImageLoaderFactory.create(questionsModule, DaggerAppComponent.this.imageLoaderProvider));
      // Bus and popup are one per subcomponent, created on first get(); the adapter line needs the
      // loader wrapper and popup assigned before it.
      this.questionsEventBusProvider = DoubleCheck.provider(CardFactory.getInstance());
      this.imagePopupProvider = DoubleCheck.provider(ItemFactory.getInstance());
      this.questionsAdapterProvider = DoubleCheck.provider(QuestionsPresenterFactory.create(imageLoaderProvider, imagePopupProvider));
    }

    @Override
    public FavoritesComponent createComponent(ActivityContext activityContext) {
      // Each call builds a new activity subcomponent that shares this screen's bus, popup and
      // adapter with any earlier one.
      return new FavoritesActivitySubcomponent(activityContext);
    }

    /**
     * Activity scope for favorites; the context is passed straight in instead of through a
     * builder, and no tour info is needed.
     */
    private final class FavoritesActivitySubcomponent implements FavoritesComponent {
      /**
       * Final and set before initialize, which reads it for both the drawer activity and plain
       * activity factories.
       */
      private final ActivityContext activityModule;

      private Provider<BaseDrawerActivity> baseDrawerActivityProvider;

      private Provider<ToolbarHelper> toolbarHelperProvider;

      private Provider<Activity> activityProvider;

      private Provider<MainDrawerDelegate> mainDrawerDelegateProvider;

      /**
       * A null activity context fails here, before any provider is created.
       */
      private FavoritesActivitySubcomponent(ActivityContext activityContextModule) {
        this.activityModule = Preconditions.<ActivityContext>checkNotNull(activityContextModule);
        initialize();
      }

      private ErrorMapper errorMapper() {
        return new ErrorMapper(Preconditions.checkNotNull(appModule
            .provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
      }

      private FavoritesLoader favoritesLoader() {
        // Unlike the other loaders it takes no API client and no Transactor: only the favorites
        // repository and a new ErrorMapper.
        return new FavoritesLoader(favoritesDaoProvider.get(), errorMapper());
      }

      private FavoriteAdder favoriteAdder() {
        // Called by getPresenter here and, through the enclosing scope, by the fragment presenters
        // as well.
        return new FavoriteAdder(favoritesDaoProvider.get());
      }

      private FavoriteRemover favoriteRemover() {
        return new FavoriteRemover(favoritesDaoProvider.get());
      }

      /**
       * The drawer delegate is assigned last because it takes the activity, navigator and toolbar
       * helper providers. All scoped values here are tied to the one activity passed in.
       */
      private void initialize() {
        this.baseDrawerActivityProvider = DoubleCheck.provider(BaseActivityFactory.create(activityModule));
        this.toolbarHelperProvider = DoubleCheck.provider(ToolbarHelperFactory.create(baseDrawerActivityProvider));
        this.activityProvider = DoubleCheck.provider(ActivityFactory.create(activityModule));
        this.mainDrawerDelegateProvider = DoubleCheck.provider(ControllerFactory.create(activityProvider, navigatorProvider, toolbarHelperProvider));
      }

      @Override
      public FavoritesFragmentBuilder questionsScreenBuilder() {
        // A new builder per call; answersVisible must be set before build().
        return new FavoritesFragmentBuilder();
      }

      @Override
      public void inject(FavoritesActivity favoritesActivity) {
        injectFavoritesActivity(favoritesActivity);
      }

      @Override
      public FavoritesPresenter getPresenter() {
        // The event bus passed here is the parent subcomponent's, shared with the question
        // fragments created through build().
        return new FavoritesPresenter(new FavoritesViewState(), favoritesLoader(), questionsEventBusProvider.get(), favoriteAdder(), favoriteRemover());
      }

      private FavoritesActivity injectFavoritesActivity(FavoritesActivity instance) {
        FavoritesInjector.injectToolbarHelper(instance, toolbarHelperProvider.get());
        FavoritesInjector.injectController(instance, mainDrawerDelegateProvider.get());
        // The screen's wrapper, not the app-wide loader.
        FavoritesInjector.injectImageLoader(instance, imageLoaderProvider.get());
        return instance;
      }

      /**
       * Declares only questionTextParser and favoriteCheck; the adder and remover it uses come
       * from the enclosing activity subcomponent.
       */
      private final class FavoritesFragmentSubcomponent implements QuestionsScreen {
        private Boolean answersVisible;

        private FavoritesFragmentSubcomponent(FavoritesFragmentBuilder builder) {
          initialize(builder);
        }

        private QuestionTextParser questionTextParser() {
          return new QuestionTextParser(Preconditions.checkNotNull(appModule
              .provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
        }

        /**
         * A new check per call over the shared favorites repository.
         */
        private FavoriteCheck favoriteCheck() {
          return new FavoriteCheck(favoritesDaoProvider.get());
        }

        private void initialize(final FavoritesFragmentBuilder builder) {
          // Never null: the builder refuses to build without it.
          this.answersVisible = builder.answersVisible;
        }

        @Override
        public void inject(QuestionsFragment questionsFragment) {
          injectQuestionsFragment(questionsFragment);
        }

        @Override
        public QuestionsPresenter getPresenter() {
          // favoriteAdder() and favoriteRemover() are not declared in this fragment class, so
          // these calls resolve to the enclosing FavoritesActivitySubcomponent's methods. They
          // build new objects over the same favorites repository.
          return new QuestionsPresenter(new QuestionsViewState(), answersVisible, questionsEventBusProvider.get(), questionTextParser(), provideQuestionsDataSource(), new ShareFormatter(), favoriteAdder(), favoriteRemover(), favoriteCheck());
        }

        private QuestionsFragment injectQuestionsFragment(QuestionsFragment instance) {
          // Same pattern as the tour question fragments: adapter and popup are screen-wide, while
          // the navigator is new for each injection.
          QuestionsFragmentInjector.injectQuestionsAdapter(instance, questionsAdapterProvider.get());
          QuestionsFragmentInjector.injectActivityNavigator(instance, navigator());
          QuestionsFragmentInjector.injectImagePopup(instance, imagePopupProvider.get());
          return instance;
        }
      }

      /**
       * Each build() copies the current answersVisible into a new fragment subcomponent.
       */
      private final class FavoritesFragmentBuilder implements QuestionsScreen.Builder {
        private Boolean answersVisible;

        @Override
        public QuestionsScreen build() {
          // Only this check catches a missing answersVisible, because the setter's primitive
          // argument is never null after boxing.
          if (answersVisible == null) {
            throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
          }
          return new FavoritesFragmentSubcomponent(this);
        }

        @Override
        public FavoritesFragmentBuilder setAnswersVisible(boolean answersVisible) {
          this.answersVisible = Preconditions.checkNotNull(answersVisible);
          return this;
        }
      }
    }
  }

  /**
   * The license screen receives only the toolbar helper and the drawer delegate; it has no
   * presenter.
   */
  private final class LicenseSubcomponent implements LicenseComponent {
    /**
     * Kept final and read by initialize for both activity factories.
     */
    private final ActivityContext activityModule;

    private Provider<BaseDrawerActivity> baseDrawerActivityProvider;

    private Provider<ToolbarHelper> toolbarHelperProvider;

    private Provider<Activity> activityProvider;

    private Provider<MainDrawerDelegate> mainDrawerDelegateProvider;

    private LicenseSubcomponent(ActivityContext activityModule) {
      // A null activity context throws NullPointerException here, before initialize runs.
      this.activityModule = Preconditions.<ActivityContext>checkNotNull(activityModule);

      initialize();
    }

    private void initialize() {
      // Same order as the other drawer screens: the delegate needs the activity, app-wide
      // navigator and toolbar helper providers above it.
      this.baseDrawerActivityProvider = DoubleCheck.provider(BaseActivityFactory.create(activityModule));
      this.toolbarHelperProvider = DoubleCheck.provider(ToolbarHelperFactory.create(baseDrawerActivityProvider));
      this.activityProvider = DoubleCheck.provider(ActivityFactory.create(activityModule));
      this.mainDrawerDelegateProvider = DoubleCheck.provider(ControllerFactory.create(activityProvider, navigatorProvider, toolbarHelperProvider));
    }

    @Override
    public void inject(LicenseActivity licenseActivity) {
      injectLicenseActivity(licenseActivity);
    }

    private LicenseActivity injectLicenseActivity(LicenseActivity instance) {
      // Both values are scoped, so injecting again returns the same helper and delegate.
      LicenseInjector.injectToolbarHelper(instance, toolbarHelperProvider.get());
      LicenseInjector.injectController(instance, mainDrawerDelegateProvider.get());
      return instance;
    }
  }

  /**
   * This screen has no activity or drawer delegate providers; only the toolbar helper is scoped
   * here.
   */
  private final class SearchQuestionsFilterSubcomponent implements SearchQuestionsFilterComponent {
    /**
     * Read by initialize for the drawer activity factory only; this screen builds no plain
     * activity provider.
     */
    private final ActivityContext activityModule;

    private Provider<BaseDrawerActivity> baseDrawerActivityProvider;

    private Provider<ToolbarHelper> toolbarHelperProvider;

    private SearchQuestionsFilterSubcomponent(ActivityContext activityModule) {
      // A null activity context fails here with NullPointerException.
      this.activityModule = Preconditions.<ActivityContext>checkNotNull(activityModule);

      initialize();
    }

    private void initialize() {
      // The toolbar helper takes the drawer activity provider, so that line must come first.
      this.baseDrawerActivityProvider = DoubleCheck.provider(BaseActivityFactory.create(activityModule));
      this.toolbarHelperProvider = DoubleCheck.provider(ToolbarHelperFactory.create(baseDrawerActivityProvider));
    }

    @Override
    public void inject(SearchQuestionsFilterActivity searchQuestionsFilterActivity) {
      injectSearchQuestionsFilterActivity(searchQuestionsFilterActivity);
    }

    @Override
    public SearchQuestionsFilterPresenter getPresenter() {
      // The filter repository is the same singleton the search questions presenter reads. A new
      // SearchQuestionsFilterViewState is created per call.
      return new SearchQuestionsFilterPresenter(new SearchQuestionsFilterViewState(), searchQuestionsFilterDaoProvider.get(), dateMapperProvider.get());
    }

    private SearchQuestionsFilterActivity injectSearchQuestionsFilterActivity(
        SearchQuestionsFilterActivity instance) {
      // The toolbar helper is scoped, so repeated injections receive the same object, while the
      // date mapper is the app-wide one.
      SearchQuestionsFilterInjector.injectToolbarHelper(instance, toolbarHelperProvider.get());
      SearchQuestionsFilterInjector.injectDateMapper(instance, dateMapperProvider.get());
      return instance;
    }
  }

  /**
   * Filter screen for random packs: like the search filter it has no drawer delegate, and its
   * presenter additionally takes a ResourceProvider.
   */
  private final class RandomPackFilterSubcomponent implements RandomPackFilterComponent {
    private final ActivityContext activityModule;

    private Provider<BaseDrawerActivity> baseDrawerActivityProvider;

    private Provider<ToolbarHelper> toolbarHelperProvider;

    private RandomPackFilterSubcomponent(ActivityContext activityModule) {
      // A null activity context fails here, before initialize.
      this.activityModule = Preconditions.<ActivityContext>checkNotNull(activityModule);

      initialize();
    }

    /**
     * A new ResourceProvider per call, built over the application context, not the activity.
     */
    private ResourceProvider resourceProvider() {
      return new ResourceProvider(Preconditions.checkNotNull(appModule
          .provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
    }

    private void initialize() {
      // The toolbar helper follows the drawer activity provider it takes.
      this.baseDrawerActivityProvider = DoubleCheck.provider(BaseActivityFactory.create(activityModule));
      this.toolbarHelperProvider = DoubleCheck.provider(ToolbarHelperFactory.create(baseDrawerActivityProvider));
    }

    @Override
    public void inject(RandomPackFilterActivity randomPackFilterActivity) {
      injectRandomPackFilterActivity(randomPackFilterActivity);
    }

    @Override
    public RandomPackFilterPresenter getPresenter() {
      // The random pack filter repository is the same singleton the random pack presenter reads.
      return new RandomPackFilterPresenter(new RandomPackFilterViewState(), resourceProvider(), randomPackFilterDaoProvider.get(), dateMapperProvider.get());
    }

    private RandomPackFilterActivity injectRandomPackFilterActivity(RandomPackFilterActivity instance) {
      RandomPackFilterInjector.injectToolbarHelper(instance, toolbarHelperProvider.get());
      RandomPackFilterInjector.injectDateMapper(instance, dateMapperProvider.get());
      return instance;
    }
  }

  /**
   * Each call to searchQuestionsScreenComponent() yields a new instance with its own event bus,
   * popup and adapter. The activity presenter and fragment presenters share them only when created
   * through the same instance.
   */
  private final class SearchQuestionsSubcomponent implements SearchQuestionsComponentProvider {
    /**
     * Made per subcomponent; it wraps the app-wide loader and builds each QuestionsDataSource.
     */
    private final QuestionsModule questionsModule;

    private Provider<ImageLoader> imageLoaderProvider;

    private Provider<QuestionsEventBus> questionsEventBusProvider;

    private Provider<ImagePopup> imagePopupProvider;

    /**
     * One adapter per subcomponent, shared by every fragment injected beneath it.
     */
    private Provider<QuestionsAdapter> questionsAdapterProvider;

    private SearchQuestionsSubcomponent() {
      this.questionsModule = new QuestionsModule();

      initialize();
    }

    private QuestionsDataSource provideQuestionsDataSource() {
      // Wraps the single adapter on every call; a null from the module throws
      // NullPointerException.
      return Preconditions.checkNotNull(questionsModule.provideQuestionsDataSource(questionsAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private void initialize() {
      // DaggerAppComponent.this selects the app-wide image loader; the unqualified field of the same
      // name is this subcomponent's own and is still null here.
      this.imageLoaderProvider = DoubleCheck.provider(ImageLoaderFactory.create(questionsModule, DaggerAppComponent.this.imageLoaderProvider));
      // Bus and popup are created once per subcomponent; the adapter line must follow the loader
      // wrapper and popup it takes.
      this.questionsEventBusProvider = DoubleCheck.provider(CardFactory.getInstance());
      this.imagePopupProvider = DoubleCheck.provider(ItemFactory.getInstance());
      this.questionsAdapterProvider = DoubleCheck.provider(QuestionsPresenterFactory.create(imageLoaderProvider, imagePopupProvider));
    }

    @Override
    public SearchQuestionsComponent createComponent(ActivityContext activityContext) {
      // A new activity subcomponent per call, sharing this screen's bus, popup and adapter.
      return new SearchQuestionsActivitySubcomponent(activityContext);
    }

    /**
     * Activity scope for search; besides the drawer providers it is the only activity scope here
     * that builds a KeyboardHelper.
     */
    private final class SearchQuestionsActivitySubcomponent implements SearchQuestionsComponent {
      private final ActivityContext activityModule;

      private Provider<BaseDrawerActivity> baseDrawerActivityProvider;

      private Provider<ToolbarHelper> toolbarHelperProvider;

      private Provider<Activity> activityProvider;

      private Provider<MainDrawerDelegate> mainDrawerDelegateProvider;

      private SearchQuestionsActivitySubcomponent(ActivityContext activityModule) {
        // A null activity context fails here, before initialize.
        this.activityModule = Preconditions.<ActivityContext>checkNotNull(activityModule);
        initialize();
      }

      /**
       * A new KeyboardHelper per call, always around the one activity cached by activityProvider.
       */
      private KeyboardHelper keyboardHelper() {
        return new KeyboardHelper(activityProvider.get());
      }

      /**
       * A new UserErrorBuilder per call over the application context; only searchQuestionsLoader()
       * uses it.
       */
      private UserErrorBuilder userErrorBuilder() {
        return new UserErrorBuilder(Preconditions.checkNotNull(appModule
            .provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
      }

      /**
       * A new loader and UserErrorBuilder per call over the shared API client, DAOs and database
       * helper.
       */
      private SearchQuestionsLoader searchQuestionsLoader() {
        return new SearchQuestionsLoader(questionApiClientProvider.get(), questionDaoProvider.get(), databaseHelper.get(), searchQuestionsItemDaoProvider.get(), userErrorBuilder());
      }

      /**
       * The drawer delegate is assigned last because it takes the activity, navigator and toolbar
       * helper providers. All scoped values are tied to the one activity passed in.
       */
      private void initialize() {
        this.baseDrawerActivityProvider = DoubleCheck.provider(BaseActivityFactory.create(activityModule));
        this.toolbarHelperProvider = DoubleCheck.provider(ToolbarHelperFactory.create(baseDrawerActivityProvider));
        this.activityProvider = DoubleCheck.provider(ActivityFactory.create(activityModule));
        this.mainDrawerDelegateProvider = DoubleCheck.provider(ControllerFactory.create(activityProvider, navigatorProvider, toolbarHelperProvider));
      }

      @Override
      public SearchQuestionsFragmentBuilder questionsScreenBuilder() {
        // A new fragment builder per call.
        return new SearchQuestionsFragmentBuilder();
      }

      @Override
      public void inject(SearchQuestionsActivity searchQuestionsActivity) {
        injectSearchQuestionsActivity(searchQuestionsActivity);
      }

      @Override
      public SearchQuestionsPresenter getPresenter() {
        // The filter repository here is the singleton the search filter screen also writes
        // through.
        return new SearchQuestionsPresenter(new SearchQuestionsViewState(), searchQuestionsFilterDaoProvider.get(), searchQuestionsLoader(), questionsEventBusProvider.get());
      }

      private SearchQuestionsActivity injectSearchQuestionsActivity(
          SearchQuestionsActivity instance) {
        // Scoped toolbar helper and delegate, the screen-wide loader wrapper, and a new keyboard
        // helper on every injection.
        SearchQuestionsInjector.injectToolbarHelper(instance, toolbarHelperProvider.get());
        SearchQuestionsInjector.injectController(instance, mainDrawerDelegateProvider.get());
        SearchQuestionsInjector.injectImageLoader(instance, imageLoaderProvider.get());
        SearchQuestionsInjector.injectKeyboard(instance, keyboardHelper());
        return instance;
      }

      /**
       * Same fragment scope as the other question screens: answersVisible plus helpers created
       * fresh on each call.
       */
      private final class SearchQuestionsFragmentSubcomponent implements QuestionsScreen {
        private Boolean answersVisible;

        private SearchQuestionsFragmentSubcomponent(SearchQuestionsFragmentBuilder builder) {
          initialize(builder);
        }

        /**
         * A new parser per call over the application context.
         */
        private QuestionTextParser questionTextParser() {
          return new QuestionTextParser(Preconditions.checkNotNull(appModule
              .provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
        }

        /**
         * Adder, remover and check are new per call and share the favorites repository.
         */
        private FavoriteAdder favoriteAdder() {
          return new FavoriteAdder(favoritesDaoProvider.get());
        }

        private FavoriteRemover favoriteRemover() {
          return new FavoriteRemover(favoritesDaoProvider.get());
        }

        private FavoriteCheck favoriteCheck() {
          return new FavoriteCheck(favoritesDaoProvider.get());
        }

        private void initialize(final SearchQuestionsFragmentBuilder builder) {
          // Never null; build() refuses to proceed without it.
          this.answersVisible = builder.answersVisible;
        }

        @Override
        public void inject(QuestionsFragment questionsFragment) {
          injectQuestionsFragment(questionsFragment);
        }

        @Override
        public QuestionsPresenter getPresenter() {
          // A new presenter and view state per call, on this screen's event bus and with a data
          // source over the screen-wide adapter.
          return new QuestionsPresenter(new QuestionsViewState(), answersVisible, questionsEventBusProvider.get(), questionTextParser(), provideQuestionsDataSource(), new ShareFormatter(), favoriteAdder(), favoriteRemover(), favoriteCheck());
        }

        private QuestionsFragment injectQuestionsFragment(QuestionsFragment instance) {
          // Screen-wide adapter and popup, with a new navigator for each injection.
          QuestionsFragmentInjector.injectQuestionsAdapter(instance, questionsAdapterProvider.get());
          QuestionsFragmentInjector.injectActivityNavigator(instance, navigator());
          QuestionsFragmentInjector.injectImagePopup(instance, imagePopupProvider.get());
          return instance;
        }
      }

      /**
       * Each build() copies the current value into a new fragment subcomponent.
       */
      private final class SearchQuestionsFragmentBuilder implements QuestionsScreen.Builder {
        private Boolean answersVisible;

        @Override
        public QuestionsScreen build() {
          // Only this check catches a missing answersVisible, because the setter's primitive
          // argument is never null after boxing.
          if (answersVisible == null) {
            throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
          }
          return new SearchQuestionsFragmentSubcomponent(this);
        }

        @Override
        public SearchQuestionsFragmentBuilder setAnswersVisible(boolean answersVisible) {
          this.answersVisible = Preconditions.checkNotNull(answersVisible);
          return this;
        }
      }
    }
  }

  /**
   * Holds no state; a new instance per mainDrawerComponent() call is harmless because
   * getPresenterManager() always returns the app-wide PresenterManager.
   */
  private final class MainDrawerSubcomponent implements MainDrawerComponent {
    private MainDrawerSubcomponent() {
    }

    @Override
    public void inject(MainDrawerView mainDrawerView) {
    }

    @Override
    public MainDrawerPresenter getPresenter() {
      // A new presenter and view state per call; the presenter takes nothing besides the view
      // state.
      return new MainDrawerPresenter(new MainDrawerViewState());
    }

    @Override
    public PresenterManager getPresenterManager() {
      // The app-wide manager, the same object presenterManager() returns.
      return presenterManagerProvider.get();
    }
  }

  /**
   * Each call to randomPackComponentFactory() yields a new instance with its own event bus, popup
   * and adapter. The activity presenter and fragment presenters share them only when created
   * through the same instance.
   */
  private final class RandomPackSubcomponent implements RandomPackComponentFactory {
    /**
     * Made per subcomponent; it wraps the app-wide loader and builds each data source.
     */
    private final QuestionsModule questionsModule;

    private Provider<ImageLoader> imageLoaderProvider;

    private Provider<QuestionsEventBus> questionsEventBusProvider;

    private Provider<ImagePopup> imagePopupProvider;

    /**
     * One adapter per subcomponent, shared by all of its fragments.
     */
    private Provider<QuestionsAdapter> questionsAdapterProvider;

    private RandomPackSubcomponent() {
      this.questionsModule = new QuestionsModule();

      initialize();
    }

    private QuestionsDataSource provideQuestionsDataSource() {
      // Wraps the single adapter; a null from the module throws NullPointerException.
      return Preconditions.checkNotNull(questionsModule.provideQuestionsDataSource(questionsAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private void initialize() {
      // DaggerAppComponent.this selects the app-wide image loader; the unqualified field of the same
      // name is this subcomponent's own and is still null here.
      this.imageLoaderProvider = DoubleCheck.provider(ImageLoaderFactory.create(questionsModule, DaggerAppComponent.this.imageLoaderProvider));
      // Bus and popup are per subcomponent; the adapter must come after the loader wrapper and
      // popup it takes.
      this.questionsEventBusProvider = DoubleCheck.provider(CardFactory.getInstance());
      this.imagePopupProvider = DoubleCheck.provider(ItemFactory.getInstance());
      this.questionsAdapterProvider = DoubleCheck.provider(QuestionsPresenterFactory.create(imageLoaderProvider, imagePopupProvider));
    }

    @Override
    public RandomPackComponent createComponent(ActivityContext activityContext) {
      // A new activity subcomponent per call, sharing this screen's bus, popup and adapter.
      return new RandomPackActivitySubcomponent(activityContext);
    }

    /**
     * Activity scope for random packs; its loader takes six arguments, the most of any loader
     * here, including the database-only repository.
     */
    private final class RandomPackActivitySubcomponent implements RandomPackComponent {
      private final ActivityContext activityModule;

      private Provider<BaseDrawerActivity> baseDrawerActivityProvider;

      private Provider<ToolbarHelper> toolbarHelperProvider;

      private Provider<Activity> activityProvider;

      private Provider<MainDrawerDelegate> mainDrawerDelegateProvider;

      private RandomPackActivitySubcomponent(ActivityContext activityModule) {
        // A null activity context fails here, before initialize.
        this.activityModule = Preconditions.<ActivityContext>checkNotNull(activityModule);
        initialize();
      }

      /**
       * New per call; only randomPackLoader() uses it.
       */
      private ErrorMapper errorMapper() {
        return new ErrorMapper(Preconditions.checkNotNull(appModule
            .provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
      }

      private RandomPackLoader randomPackLoader() {
        // A new loader and ErrorMapper per call. All repositories passed in, including the
        // database-only one, are app-wide singletons.
        return new RandomPackLoader(questionApiClientProvider.get(), databaseHelper.get(), questionDaoProvider.get(), randomPackItemDaoProvider.get(), databaseOnlyDaoProvider.get(), errorMapper());
      }

      /**
       * The drawer delegate is assigned last because it takes the activity, navigator and toolbar
       * helper providers. All scoped values are tied to the one activity passed in.
       */
      private void initialize() {
        this.baseDrawerActivityProvider = DoubleCheck.provider(BaseActivityFactory.create(activityModule));
        this.toolbarHelperProvider = DoubleCheck.provider(ToolbarHelperFactory.create(baseDrawerActivityProvider));
        this.activityProvider = DoubleCheck.provider(ActivityFactory.create(activityModule));
        this.mainDrawerDelegateProvider = DoubleCheck.provider(ControllerFactory.create(activityProvider, navigatorProvider, toolbarHelperProvider));
      }

      @Override
      public RandomPackFragmentBuilder questionsScreenBuilder() {
        // A new fragment builder per call; answersVisible must be set before build().
        return new RandomPackFragmentBuilder();
      }

      @Override
      public void inject(RandomPackActivity randomPackActivity) {
        injectRandomPackActivity(randomPackActivity);
      }

      @Override
      public RandomPackPresenter getPresenter() {
        // A new presenter per call, sharing the random pack filter repository with the filter
        // screen and the event bus with this subcomponent's fragments.
        return new RandomPackPresenter(new RandomPackViewState(), randomPackLoader(), randomPackFilterDaoProvider.get(), questionsEventBusProvider.get());
      }

      private RandomPackActivity injectRandomPackActivity(RandomPackActivity instance) {
        // Scoped helper and delegate plus the screen's loader wrapper.
        RandomPackInjector.injectToolbarHelper(instance, toolbarHelperProvider.get());
        RandomPackInjector.injectController(instance, mainDrawerDelegateProvider.get());
        RandomPackInjector.injectImageLoader(instance, imageLoaderProvider.get());
        return instance;
      }

      /**
       * Fragment scope: answersVisible plus helpers created fresh on each call.
       */
      private final class RandomPackFragmentSubcomponent implements QuestionsScreen {
        private Boolean answersVisible;

        private RandomPackFragmentSubcomponent(RandomPackFragmentBuilder builder) {
          initialize(builder);
        }

        /**
         * A new parser per call over the application context.
         */
        private QuestionTextParser questionTextParser() {
          return new QuestionTextParser(Preconditions.checkNotNull(appModule
              .provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
        }

        /**
         * Adder, remover and check are new per call and all wrap the favorites repository.
         */
        private FavoriteAdder favoriteAdder() {
          return new FavoriteAdder(favoritesDaoProvider.get());
        }

        private FavoriteRemover favoriteRemover() {
          return new FavoriteRemover(favoritesDaoProvider.get());
        }

        private FavoriteCheck favoriteCheck() {
          return new FavoriteCheck(favoritesDaoProvider.get());
        }

        private void initialize(final RandomPackFragmentBuilder builder) {
          // Never null, because build() refuses to proceed without it.
          this.answersVisible = builder.answersVisible;
        }

        @Override
        public void inject(QuestionsFragment questionsFragment) {
          injectQuestionsFragment(questionsFragment);
        }

        @Override
        public QuestionsPresenter getPresenter() {
          // A new presenter per call on the screen's bus, with a data source over the screen-wide
          // adapter.
          return new QuestionsPresenter(new QuestionsViewState(), answersVisible, questionsEventBusProvider.get(), questionTextParser(), provideQuestionsDataSource(), new ShareFormatter(), favoriteAdder(), favoriteRemover(), favoriteCheck());
        }

        private QuestionsFragment injectQuestionsFragment(QuestionsFragment instance) {
          QuestionsFragmentInjector.injectQuestionsAdapter(instance, questionsAdapterProvider.get());
          // Each fragment injection gets its own new Navigator.
          QuestionsFragmentInjector.injectActivityNavigator(instance, navigator());
          QuestionsFragmentInjector.injectImagePopup(instance, imagePopupProvider.get());
          return instance;
        }
      }

      /**
       * Each build() copies the current answersVisible into a new fragment subcomponent.
       */
      private final class RandomPackFragmentBuilder implements QuestionsScreen.Builder {
        private Boolean answersVisible;

        @Override
        public QuestionsScreen build() {
          // Only this check catches a missing answersVisible, because the setter's primitive
          // argument is never null after boxing.
          if (answersVisible == null) {
            throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
          }
          return new RandomPackFragmentSubcomponent(this);
        }

        @Override
        public RandomPackFragmentBuilder setAnswersVisible(boolean answersVisible) {
          this.answersVisible = Preconditions.checkNotNull(answersVisible);
          return this;
        }
      }
    }
  }
}
