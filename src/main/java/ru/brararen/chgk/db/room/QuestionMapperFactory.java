/*
 * Returns the QuestionMapper that MapperModule.provideQuestionMapper gives, asking for it anew on
 * every get(). Whether that is one shared mapper or a new one each time is decided by the module.
 */
package ru.brararen.chgk.db.room;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.mapper.QuestionMapper;

public final class QuestionMapperFactory implements Factory<QuestionMapper> {
  private final MapperModule module;

  public QuestionMapperFactory(MapperModule module) {
    this.module = module;
  }

  @Override
  public QuestionMapper get() {
    return createInstance();
  }

  public QuestionMapper createInstance() {
    // A null from the module throws NullPointerException with this message.
    return checkNotNull(module.provideQuestionMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuestionMapper> create(MapperModule module) {
    return new QuestionMapperFactory(module);
  }
}
