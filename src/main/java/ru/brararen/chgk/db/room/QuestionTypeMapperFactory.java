/*
 * Obtains a QuestionTypeMapper from the held MapperModule on every request, with no caching in
 * this class. get() simply forwards to createInstance().
 */
package ru.brararen.chgk.db.room;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import ru.brararen.chgk.db.room.mapper.QuestionTypeMapper;

public final class QuestionTypeMapperFactory implements Factory<QuestionTypeMapper> {
  private final MapperModule module;

  public QuestionTypeMapperFactory(MapperModule module) {
    this.module = module;
  }

  @Override
  public QuestionTypeMapper get() {
    return createInstance();
  }

  public QuestionTypeMapper createInstance() {
    // The module's result is checked before it is returned; a null ends in a NullPointerException
    // carrying this message.
    return checkNotNull(module.provideQuestionTypeMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuestionTypeMapper> create(MapperModule module) {
    return new QuestionTypeMapperFactory(module);
  }
}
