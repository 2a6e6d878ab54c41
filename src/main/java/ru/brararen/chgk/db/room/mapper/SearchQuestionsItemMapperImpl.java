package ru.brararen.chgk.db.room.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import ru.brararen.chgk.db.model.Reminder;
import ru.brararen.chgk.db.room.entity.SearchQuestionsItemEntity;

/**
 * Stores only the id, remoteId and date. remoteId is kept in parentId and the date in ownerId,
 * through DateMapper.
 */
public class SearchQuestionsItemMapperImpl implements SearchQuestionsItemMapper {

  private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );

  /**
   * A null reminder maps to null, and the id is copied only when set.
   */
  @Override
  public SearchQuestionsItemEntity toEntity(Reminder reminder) {
    if ( reminder == null ) {
      return null;
    }

    SearchQuestionsItemEntity searchQuestionsItemEntity = new SearchQuestionsItemEntity();

    if ( reminder.getId() != null ) {
      searchQuestionsItemEntity.setId( reminder.getId() );
    }
    searchQuestionsItemEntity.setParentId( reminder.getRemoteId() );
    searchQuestionsItemEntity.setOwnerId( dateMapper.fromDate( reminder.getDate() ) );

    return searchQuestionsItemEntity;
  }

  /**
   * Reads back exactly the columns that toEntity writes.
   */
  @Override
  public Reminder toModel(SearchQuestionsItemEntity searchQuestionsItemEntity) {
    if ( searchQuestionsItemEntity == null ) {
      return null;
    }

    Reminder reminder = new Reminder();

    if ( searchQuestionsItemEntity.getId() != null ) {
      reminder.setId( searchQuestionsItemEntity.getId() );
    }
    reminder.setRemoteId( searchQuestionsItemEntity.getParentId() );
    reminder.setDate( dateMapper.toDate( searchQuestionsItemEntity.getOwnerId() ) );

    return reminder;
  }

  /**
   * A null list yields null. Elements map in order.
   */
  @Override
  public List<Reminder> toModels( List<? extends SearchQuestionsItemEntity> searchQuestionsItemEntityList) {

    if ( searchQuestionsItemEntityList == null ) {
      return null;
    }

    List<Reminder> list = new ArrayList<Reminder>( searchQuestionsItemEntityList.size() );
    for ( SearchQuestionsItemEntity searchQuestionsItemEntity : searchQuestionsItemEntityList ) {
      list.add( toModel( searchQuestionsItemEntity ) );
    }

    return list;
  }
}
