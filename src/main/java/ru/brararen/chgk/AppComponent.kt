/*
 * Declares the singleton Dagger root graph, built from AppModule, through which each screen gets
 * its own subcomponent, builder, factory or provider, along with the shared PresenterManager.
 * AppInitProvider builds this graph, stores it in AppComponentHolder and then injects itself
 * through it.
 */
package ru.brararen.chgk

import dagger.Component
import javax.inject.Singleton
import ru.brararen.chgk.ui.activity.base.ActivityContext
import ru.brararen.chgk.ui.activity.favorites.FavoritesScreenComponent
import ru.brararen.chgk.ui.activity.license.LicenseComponent
import ru.brararen.chgk.ui.activity.randomPack.RandomPackComponentFactory
import ru.brararen.chgk.ui.activity.randomPackFilter.RandomPackFilterComponent
import ru.brararen.chgk.ui.activity.searchQuestions.SearchQuestionsComponentProvider
import ru.brararen.chgk.ui.activity.searchQuestionsFilter.SearchQuestionsFilterComponent
import ru.brararen.chgk.ui.activity.tourQuestions.ScreenComponent
import ru.brararen.chgk.ui.activity.tournaments.TournamentsComponent
import ru.brararen.chgk.ui.mvp.cache.PresenterManager
import ru.brararen.chgk.ui.view.mainDrawer.MainDrawerComponent

@Singleton
@Component(modules = [
    AppModule::class
])
interface AppComponent {
    fun tournamentsComponentBuilder(): TournamentsComponent.Builder
    fun randomPackComponentFactory(): RandomPackComponentFactory
    fun searchQuestionsScreenComponent(): SearchQuestionsComponentProvider
    
    /**
     * The filter and license subcomponents take an ActivityContext when they are created, so each
     * instance is tied to the activity that asks for it.
     */
    fun randomPackFilterComponent(
            activityContext: ActivityContext
    ): RandomPackFilterComponent
    fun searchQuestionsFilterComponent(
            activityContext: ActivityContext
    ): SearchQuestionsFilterComponent
    
    fun tourQuestionsScreenComponent(): ScreenComponent
    fun presenterManager(): PresenterManager
    
    fun favoritesComponent(): FavoritesScreenComponent
    fun licenseComponent(
            activityContext: ActivityContext
    ): LicenseComponent
    
    fun mainDrawerComponent(): MainDrawerComponent
    
    fun inject(appInitProvider: AppInitProvider)
}
