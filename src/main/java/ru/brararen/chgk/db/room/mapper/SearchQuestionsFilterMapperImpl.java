package ru.brararen.chgk.db.room.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import ru.brararen.chgk.db.model.SearchQuestionsFilter;
import ru.brararen.chgk.db.room.entity.SearchQuestionsFilterEntity;

public class SearchQuestionsFilterMapperImpl extends SearchQuestionsFilterMapper {

  private final LocalDateMapper localDateMapper = Mappers.getMapper( LocalDateMapper.class );
  private final QuestionTypeMapper questionTypeMapper = Mappers.getMapper( QuestionTypeMapper.class );
  private final FieldTypeMapper fieldTypeMapper = Mappers.getMapper( FieldTypeMapper.class );
  private final OrderTypeMapper orderTypeMapper = Mappers.getMapper( OrderTypeMapper.class );
  private final SearchTypeMapper searchTypeMapper = Mappers.getMapper( SearchTypeMapper.class );

  /**
   * A null filter maps to null. Fields land in SearchQuestionsFilterEntity columns with unrelated
   * names: text goes to title, count to rank, match mode to note, and the dates to rows and
   * columns. toModel must keep the identical pairing.
   */
  @Override
  public SearchQuestionsFilterEntity toEntity(SearchQuestionsFilter searchQuestionsFilter) {
    if ( searchQuestionsFilter == null ) {
      return null;
    }

    SearchQuestionsFilterEntity searchQuestionsFilterEntity = new SearchQuestionsFilterEntity();

    if ( searchQuestionsFilter.getId() != null ) {
      searchQuestionsFilterEntity.setId( searchQuestionsFilter.getId() );
    }
    searchQuestionsFilterEntity.setTitle( searchQuestionsFilter.getText() );
    searchQuestionsFilterEntity.setEnabled( searchQuestionsFilter.getUseTextFilter() );
    // Question types and field types are converted by their own mappers into the description and
    // code columns. The same mappers restore them on load.
    searchQuestionsFilterEntity.setDescription( questionTypeMapper.fromQuestionTypes( searchQuestionsFilter.getQuestionTypes() ) );
    searchQuestionsFilterEntity.setVisible( searchQuestionsFilter.getUseQuestionTypesFilter() );
    searchQuestionsFilterEntity.setCode( fieldTypeMapper.fromFieldTypes( searchQuestionsFilter.getFieldTypes() ) );
    searchQuestionsFilterEntity.setPinned( searchQuestionsFilter.getUseFieldTypesFilter() );
    searchQuestionsFilterEntity.setRank( searchQuestionsFilter.getCount() );
    searchQuestionsFilterEntity.setArchived( searchQuestionsFilter.getUseCountFilter() );
    // Sort order and match mode pass through their own mappers. Changing how those mappers encode
    // values changes what existing rows decode to.
    searchQuestionsFilterEntity.setSubtitle( orderTypeMapper.fromOrderType( searchQuestionsFilter.getSortOrder() ) );
    searchQuestionsFilterEntity.setNote( searchTypeMapper.fromSearchType( searchQuestionsFilter.getMatchMode() ) );
    searchQuestionsFilterEntity.setRows( localDateMapper.fromLocalDate( searchQuestionsFilter.getFromDate() ) );
    searchQuestionsFilterEntity.setColumns( localDateMapper.fromLocalDate( searchQuestionsFilter.getToDate() ) );
    searchQuestionsFilterEntity.setHidden( searchQuestionsFilter.getUsePeriodFilter() );

    return searchQuestionsFilterEntity;
  }

  /**
   * Inverse of toEntity. The id is copied only when the row has one.
   */
  @Override
  public SearchQuestionsFilter toModel(SearchQuestionsFilterEntity searchQuestionsFilterEntity) {
    if ( searchQuestionsFilterEntity == null ) {
      return null;
    }

    SearchQuestionsFilter searchQuestionsFilter = new SearchQuestionsFilter();

    if ( searchQuestionsFilterEntity.getId() != null ) {
      searchQuestionsFilter.setId( searchQuestionsFilterEntity.getId() );
    }
    searchQuestionsFilter.setText( searchQuestionsFilterEntity.getTitle() );
    searchQuestionsFilter.setUseTextFilter( searchQuestionsFilterEntity.getEnabled() );
    searchQuestionsFilter.setQuestionTypes( questionTypeMapper.toQuestionTypes( searchQuestionsFilterEntity.getDescription() ) );
    searchQuestionsFilter.setUseQuestionTypesFilter( searchQuestionsFilterEntity.getVisible() );
    searchQuestionsFilter.setFieldTypes( fieldTypeMapper.toFieldTypes( searchQuestionsFilterEntity.getCode() ) );
    searchQuestionsFilter.setUseFieldTypesFilter( searchQuestionsFilterEntity.getPinned() );
    searchQuestionsFilter.setCount( searchQuestionsFilterEntity.getRank() );
    searchQuestionsFilter.setUseCountFilter( searchQuestionsFilterEntity.getArchived() );
    searchQuestionsFilter.setSortOrder( orderTypeMapper.toOrderType( searchQuestionsFilterEntity.getSubtitle() ) );
    searchQuestionsFilter.setMatchMode( searchTypeMapper.toSearchType( searchQuestionsFilterEntity.getNote() ) );
    searchQuestionsFilter.setFromDate( localDateMapper.toLocalDate( searchQuestionsFilterEntity.getRows() ) );
    searchQuestionsFilter.setToDate( localDateMapper.toLocalDate( searchQuestionsFilterEntity.getColumns() ) );
    searchQuestionsFilter.setUsePeriodFilter( searchQuestionsFilterEntity.getHidden() );

    return searchQuestionsFilter;
  }

  /**
   * A null list gives null. Order, size and null elements are preserved.
   */
  @Override
  public List<SearchQuestionsFilter> toModels( List<? extends SearchQuestionsFilterEntity> searchQuestionsFilterEntityList) {

    if ( searchQuestionsFilterEntityList == null ) {
      return null;
    }

    List<SearchQuestionsFilter> list = new ArrayList<SearchQuestionsFilter>( searchQuestionsFilterEntityList.size() );
    for ( SearchQuestionsFilterEntity searchQuestionsFilterEntity : searchQuestionsFilterEntityList ) {
      list.add( toModel( searchQuestionsFilterEntity ) );
    }

    return list;
  }
}
