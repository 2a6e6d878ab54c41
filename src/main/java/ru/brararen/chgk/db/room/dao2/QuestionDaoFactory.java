/*
 * Builds RoomQuestionDao instances for the dependency graph from four providers: the database plus
 * question, local date and question type mappers. The constructor only records the providers, and
 * create offers a static path to the same constructor, typed as Factory.
 */
package ru.brararen.chgk.db.room.dao2;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.AppDatabase;
import ru.brararen.chgk.db.room.mapper.LocalDateMapper;
import ru.brararen.chgk.db.room.mapper.QuestionMapper;
import ru.brararen.chgk.db.room.mapper.QuestionTypeMapper;

public final class QuestionDaoFactory implements Factory<RoomQuestionDao> {
  private final Provider<AppDatabase> databaseProvider;
  private final Provider<QuestionMapper> questionMapperProvider;
  private final Provider<LocalDateMapper> localDateMapperProvider;
  private final Provider<QuestionTypeMapper> questionTypeMapperProvider;

  public QuestionDaoFactory(Provider<AppDatabase> databaseProvider,
      Provider<QuestionMapper> questionMapperProvider,
      Provider<LocalDateMapper> localDateMapperProvider,
      Provider<QuestionTypeMapper> questionTypeMapperProvider) {
    // No argument is checked here; a null provider fails only later, when get calls it.
    this.databaseProvider = databaseProvider;
    this.questionMapperProvider = questionMapperProvider;
    this.localDateMapperProvider = localDateMapperProvider;
    this.questionTypeMapperProvider = questionTypeMapperProvider;
  }

  /**
   * Each call builds a new RoomQuestionDao and resolves all four providers again. Nothing is cached
   * here, so reuse of the database or mappers comes only from the providers' own scoping.
   */
  @Override
  public RoomQuestionDao get() {
    // Java evaluates these arguments left to right, so the database is resolved first; if the
    // question type mapper provider throws, the three earlier providers have already been called.
    return new RoomQuestionDao(databaseProvider.get(), questionMapperProvider.get(), localDateMapperProvider.get(), questionTypeMapperProvider.get());
  }

  public static Factory<RoomQuestionDao> create(Provider<AppDatabase> databaseProvider,
      Provider<QuestionMapper> questionMapperProvider,
      Provider<LocalDateMapper> localDateMapperProvider,
      Provider<QuestionTypeMapper> questionTypeMapperProvider) {
    return new QuestionDaoFactory(databaseProvider, questionMapperProvider, localDateMapperProvider, questionTypeMapperProvider);
  }

}
