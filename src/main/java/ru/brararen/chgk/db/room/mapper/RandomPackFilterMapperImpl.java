package ru.brararen.chgk.db.room.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import ru.brararen.chgk.db.model.Difficulty;
import ru.brararen.chgk.db.model.RandomPackFilter;
import ru.brararen.chgk.db.room.entity.RandomPackFilterEntity;

public class RandomPackFilterMapperImpl extends RandomPackFilterMapper {

  private final LocalDateMapper localDateMapper = Mappers.getMapper( LocalDateMapper.class );
  private final QuestionTypeMapper questionTypeMapper = Mappers.getMapper( QuestionTypeMapper.class );

  /**
   * A null filter maps to null, and the id is copied only when non-null. Flags and dates land in
   * RandomPackFilterEntity columns named for other things, such as enabled, rows and columns.
   * toModel mirrors that pairing exactly.
   */
  @Override
  public RandomPackFilterEntity toEntity(RandomPackFilter randomPackFilter) {
    if ( randomPackFilter == null ) {
      return null;
    }

    RandomPackFilterEntity randomPackFilterEntity = new RandomPackFilterEntity();

    if ( randomPackFilter.getId() != null ) {
      randomPackFilterEntity.setId( randomPackFilter.getId() );
    }
    randomPackFilterEntity.setLabel( questionTypeMapper.fromQuestionTypes( randomPackFilter.getQuestionTypes() ) );
    randomPackFilterEntity.setEnabled( randomPackFilter.getUseQuestionTypesFilter() );
    // Difficulty is stored by its enum constant name, and a null difficulty leaves color unset.
    // Renaming a Difficulty constant makes rows saved under the old name unreadable.
    if ( randomPackFilter.getDifficulty() != null ) {
      randomPackFilterEntity.setColor( randomPackFilter.getDifficulty().name() );
    }
    randomPackFilterEntity.setVisible( randomPackFilter.getUseDifficultyFilter() );
    randomPackFilterEntity.setSortOrder( randomPackFilter.getCount() );
    randomPackFilterEntity.setPinned( randomPackFilter.getUseCountFilter() );
    randomPackFilterEntity.setRows( localDateMapper.fromLocalDate( randomPackFilter.getFromDate() ) );
    randomPackFilterEntity.setColumns( localDateMapper.fromLocalDate( randomPackFilter.getToDate() ) );
    randomPackFilterEntity.setArchived( randomPackFilter.getUsePeriodFilter() );

    return randomPackFilterEntity;
  }

  @Override
  public RandomPackFilter toModel(RandomPackFilterEntity randomPackFilterEntity) {
    if ( randomPackFilterEntity == null ) {
      return null;
    }

    RandomPackFilter randomPackFilter = new RandomPackFilter();

    if ( randomPackFilterEntity.getId() != null ) {
      randomPackFilter.setId( randomPackFilterEntity.getId() );
    }
    randomPackFilter.setQuestionTypes( questionTypeMapper.toQuestionTypes( randomPackFilterEntity.getLabel() ) );
    randomPackFilter.setUseQuestionTypesFilter( randomPackFilterEntity.getEnabled() );
    // Enum.valueOf throws IllegalArgumentException when color holds a name that is not a
    // Difficulty constant. One such row makes the whole toModels call fail.
    if ( randomPackFilterEntity.getColor() != null ) {
      randomPackFilter.setDifficulty( Enum.valueOf( Difficulty.class, randomPackFilterEntity.getColor() ) );
    }
    randomPackFilter.setUseDifficultyFilter( randomPackFilterEntity.getVisible() );
    randomPackFilter.setCount( randomPackFilterEntity.getSortOrder() );
    randomPackFilter.setUseCountFilter( randomPackFilterEntity.getPinned() );
    randomPackFilter.setFromDate( localDateMapper.toLocalDate( randomPackFilterEntity.getRows() ) );
    randomPackFilter.setToDate( localDateMapper.toLocalDate( randomPackFilterEntity.getColumns() ) );
    randomPackFilter.setUsePeriodFilter( randomPackFilterEntity.getArchived() );

    return randomPackFilter;
  }

  /**
   * A null list gives null. Order and size are kept.
   */
  @Override
  public List<RandomPackFilter> toModels( List<? extends RandomPackFilterEntity> randomPackFilterEntityList) {
    if ( randomPackFilterEntityList == null ) {
      return null;
    }

    List<RandomPackFilter> list = new ArrayList<RandomPackFilter>( randomPackFilterEntityList.size() );
    for ( RandomPackFilterEntity randomPackFilterEntity : randomPackFilterEntityList ) {
      list.add( toModel( randomPackFilterEntity ) );
    }

    return list;
  }
}
