/*
 * Converts random pack filters between the RandomPackFilter model and ViewSettings rows, in both
 * directions and for lists. Each filter value is paired with a boolean that switches it on, and
 * the value and its boolean go to separate ViewSettings columns. Question types, difficulty and
 * dates are encoded through QuestionTypeMapper, the enum name and LocalDateMapper.
 */
package ru.brararen.chgk.db.room.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import ru.brararen.chgk.db.model.Difficulty;
import ru.brararen.chgk.db.model.RandomPackFilter;
import ru.brararen.chgk.db.room.entity.ViewSettings;

/**
 * This class extends RandomPackFilterMapper rather than implementing it, so any members declared
 * in RandomPackFilterMapper itself are inherited alongside these overrides.
 */
public class RandomPackFilterMapperImpl extends RandomPackFilterMapper {

  private final LocalDateMapper localDateMapper = Mappers.getMapper( LocalDateMapper.class );
  private final QuestionTypeMapper questionTypeMapper = Mappers.getMapper( QuestionTypeMapper.class );

  /**
   * A null filter maps to null, and the id is copied only when non-null. Flags and dates land in
   * ViewSettings columns named for other things, such as enabled, rows and columns.
   * toModel mirrors that pairing exactly.
   */
  @Override
  public ViewSettings toEntity(RandomPackFilter randomPackFilter) {
    if ( randomPackFilter == null ) {
      return null;
    }

    ViewSettings viewSettings = new ViewSettings();

    if ( randomPackFilter.getId() != null ) {
      viewSettings.setId( randomPackFilter.getId() );
    }
    // The whole question type collection becomes one label value through fromQuestionTypes;
    // toModel reverses it with toQuestionTypes.
    viewSettings.setLabel( questionTypeMapper.fromQuestionTypes( randomPackFilter.getQuestionTypes() ) );
    viewSettings.setEnabled( randomPackFilter.getUseQuestionTypesFilter() );
    // Difficulty is stored as its constant name, so a constant named X is saved as the string X; a
    // null difficulty leaves color unset.
    if ( randomPackFilter.getDifficulty() != null ) {
      viewSettings.setColor( randomPackFilter.getDifficulty().name() );
    }
    viewSettings.setVisible( randomPackFilter.getUseDifficultyFilter() );
    viewSettings.setSortOrder( randomPackFilter.getCount() );
    viewSettings.setPinned( randomPackFilter.getUseCountFilter() );
    viewSettings.setRows( localDateMapper.fromLocalDate( randomPackFilter.getFromDate() ) );
    viewSettings.setColumns( localDateMapper.fromLocalDate( randomPackFilter.getToDate() ) );
    viewSettings.setArchived( randomPackFilter.getUsePeriodFilter() );

    return viewSettings;
  }

  @Override
  public RandomPackFilter toModel(ViewSettings viewSettings) {
    if ( viewSettings == null ) {
      return null;
    }

    RandomPackFilter randomPackFilter = new RandomPackFilter();

    if ( viewSettings.getId() != null ) {
      randomPackFilter.setId( viewSettings.getId() );
    }
    randomPackFilter.setQuestionTypes( questionTypeMapper.toQuestionTypes( viewSettings.getLabel() ) );
    randomPackFilter.setUseQuestionTypesFilter( viewSettings.getEnabled() );
    if ( viewSettings.getColor() != null ) {
      // Enum.valueOf needs the exact, case-sensitive constant name and throws
      // IllegalArgumentException for any other string in color.
      randomPackFilter.setDifficulty( Enum.valueOf( Difficulty.class, viewSettings.getColor() ) );
    }
    randomPackFilter.setUseDifficultyFilter( viewSettings.getVisible() );
    randomPackFilter.setCount( viewSettings.getSortOrder() );
    randomPackFilter.setUseCountFilter( viewSettings.getPinned() );
    // The rows and columns columns hold the period's start and end dates, converted back through
    // LocalDateMapper.
    randomPackFilter.setFromDate( localDateMapper.toLocalDate( viewSettings.getRows() ) );
    randomPackFilter.setToDate( localDateMapper.toLocalDate( viewSettings.getColumns() ) );
    randomPackFilter.setUsePeriodFilter( viewSettings.getArchived() );

    return randomPackFilter;
  }

  @Override
  public List<RandomPackFilter> toModels( List<? extends ViewSettings> viewSettingsList) {
    if ( viewSettingsList == null ) {
      return null;
    }

    // Keeps the input's order and size; toModel maps a null element to null.
    List<RandomPackFilter> list = new ArrayList<RandomPackFilter>( viewSettingsList.size() );
    for ( ViewSettings viewSettings : viewSettingsList ) {
      list.add( toModel( viewSettings ) );
    }

    return list;
  }
}
