/*
 * Converts search filters between the SearchQuestionsFilter model and LayoutEntity rows, in both
 * directions and for lists. Each filter criterion has a matching on-off flag, and each goes to its
 * own LayoutEntity column. Question types, field types, sort order, match mode and dates are
 * encoded through five helper mappers, while text, count and the flags are copied as they are.
 */
package ru.brararen.chgk.db.room.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import ru.brararen.chgk.db.model.SearchQuestionsFilter;
import ru.brararen.chgk.db.room.entity.LayoutEntity;

public class SearchQuestionsFilterMapperImpl extends SearchQuestionsFilterMapper {

  /**
   * All five helpers come from Mappers.getMapper once per instance and serve both directions.
   */
  private final LocalDateMapper localDateMapper = Mappers.getMapper( LocalDateMapper.class );
  private final QuestionTypeMapper questionTypeMapper = Mappers.getMapper( QuestionTypeMapper.class );
  private final FieldTypeMapper fieldTypeMapper = Mappers.getMapper( FieldTypeMapper.class );
  private final OrderTypeMapper orderTypeMapper = Mappers.getMapper( OrderTypeMapper.class );
  private final SearchTypeMapper searchTypeMapper = Mappers.getMapper( SearchTypeMapper.class );

  /**
   * A null filter maps to null. Fields land in LayoutEntity columns with unrelated names: text
   * goes to title, count to rank, match mode to note, and the dates to rows and columns.
   * toModel must keep the identical pairing.
   */
  @Override
  public LayoutEntity toEntity(SearchQuestionsFilter searchQuestionsFilter) {
    if ( searchQuestionsFilter == null ) {
      return null;
    }

    LayoutEntity layoutEntity = new LayoutEntity();

    if ( searchQuestionsFilter.getId() != null ) {
      layoutEntity.setId( searchQuestionsFilter.getId() );
    }
    // Each criterion is written beside its flag: text with enabled, question types with visible,
    // field types with pinned, count with archived, and the period dates with hidden.
    layoutEntity.setTitle( searchQuestionsFilter.getText() );
    layoutEntity.setEnabled( searchQuestionsFilter.getUseTextFilter() );
    // Question types become one description value and field types one code value, each through its
    // mapper's plural conversion.
    layoutEntity.setDescription( questionTypeMapper.fromQuestionTypes( searchQuestionsFilter.getQuestionTypes() ) );
    layoutEntity.setVisible( searchQuestionsFilter.getUseQuestionTypesFilter() );
    layoutEntity.setCode( fieldTypeMapper.fromFieldTypes( searchQuestionsFilter.getFieldTypes() ) );
    layoutEntity.setPinned( searchQuestionsFilter.getUseFieldTypesFilter() );
    layoutEntity.setRank( searchQuestionsFilter.getCount() );
    layoutEntity.setArchived( searchQuestionsFilter.getUseCountFilter() );
    // Sort order goes to subtitle through OrderTypeMapper and match mode goes to note through
    // SearchTypeMapper; toModel reads both back with the matching to methods.
    layoutEntity.setSubtitle( orderTypeMapper.fromOrderType( searchQuestionsFilter.getSortOrder() ) );
    layoutEntity.setNote( searchTypeMapper.fromSearchType( searchQuestionsFilter.getMatchMode() ) );
    layoutEntity.setRows( localDateMapper.fromLocalDate( searchQuestionsFilter.getFromDate() ) );
    layoutEntity.setColumns( localDateMapper.fromLocalDate( searchQuestionsFilter.getToDate() ) );
    layoutEntity.setHidden( searchQuestionsFilter.getUsePeriodFilter() );

    return layoutEntity;
  }

  /**
   * Inverse of toEntity. The id is copied only when the row has one.
   */
  @Override
  public SearchQuestionsFilter toModel(LayoutEntity layoutEntity) {
    if ( layoutEntity == null ) {
      return null;
    }

    SearchQuestionsFilter searchQuestionsFilter = new SearchQuestionsFilter();

    if ( layoutEntity.getId() != null ) {
      searchQuestionsFilter.setId( layoutEntity.getId() );
    }
    searchQuestionsFilter.setText( layoutEntity.getTitle() );
    searchQuestionsFilter.setUseTextFilter( layoutEntity.getEnabled() );
    // Reverses the collection encodings of toEntity: description goes back to question types and
    // code back to field types.
    searchQuestionsFilter.setQuestionTypes( questionTypeMapper.toQuestionTypes( layoutEntity.getDescription() ) );
    searchQuestionsFilter.setUseQuestionTypesFilter( layoutEntity.getVisible() );
    searchQuestionsFilter.setFieldTypes( fieldTypeMapper.toFieldTypes( layoutEntity.getCode() ) );
    searchQuestionsFilter.setUseFieldTypesFilter( layoutEntity.getPinned() );
    searchQuestionsFilter.setCount( layoutEntity.getRank() );
    searchQuestionsFilter.setUseCountFilter( layoutEntity.getArchived() );
    searchQuestionsFilter.setSortOrder( orderTypeMapper.toOrderType( layoutEntity.getSubtitle() ) );
    searchQuestionsFilter.setMatchMode( searchTypeMapper.toSearchType( layoutEntity.getNote() ) );
    // Reads the period from rows and columns as start and end dates, through LocalDateMapper.
    searchQuestionsFilter.setFromDate( localDateMapper.toLocalDate( layoutEntity.getRows() ) );
    searchQuestionsFilter.setToDate( localDateMapper.toLocalDate( layoutEntity.getColumns() ) );
    searchQuestionsFilter.setUsePeriodFilter( layoutEntity.getHidden() );

    return searchQuestionsFilter;
  }

  @Override
  public List<SearchQuestionsFilter> toModels( List<? extends LayoutEntity> layoutEntityList) {

    if ( layoutEntityList == null ) {
      return null;
    }

    // One entry per element, in input order; null elements give null entries.
    List<SearchQuestionsFilter> list = new ArrayList<SearchQuestionsFilter>( layoutEntityList.size() );
    for ( LayoutEntity layoutEntity : layoutEntityList ) {
      list.add( toModel( layoutEntity ) );
    }

    return list;
  }
}
