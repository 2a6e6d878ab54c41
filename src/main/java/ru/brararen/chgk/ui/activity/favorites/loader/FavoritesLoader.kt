/*
 * Reads all favorite questions from the repository as a Single and turns both outcomes into a
 * Result. On success the Result carries the list with the empty error; on failure it carries a
 * mapped user message and an empty list.
 */
package ru.brararen.chgk.ui.activity.favorites.loader

import io.reactivex.Single
import io.reactivex.functions.Function
import ru.brararen.chgk.db.dao.FavoriteItemRepository
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.network.ErrorMapper

class FavoritesLoader(private val favoriteItemRepository: FavoriteItemRepository,
                      private var errorMapper: ErrorMapper) {
    fun load(): Single<Result> = Single
            .fromCallable { favoriteItemRepository.getAll() }
            .map(ResultMapper)
            .onErrorReturn { Result(errorMapper.toErrorMessage(it), emptyList()) }

    data class Result(val userError: TextProvider,
                      val questions: List<Question>) {

        // True when loading finished without a user-visible error.
        val isSuccess: Boolean
            get() = userError == TextProvider.getEmpty()

    }

    /**
     * A successful read always carries the empty error, which is the value isSuccess checks.
     */
    private object ResultMapper : Function<List<Question>, Result> {
        override fun apply(questions: List<Question>): Result =
                Result(TextProvider.getEmpty(), questions)
    }
}
