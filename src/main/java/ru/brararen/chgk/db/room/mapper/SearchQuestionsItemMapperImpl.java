/*
 * Converts search questions items between the Reminder model and TagLinkEntity rows, in both
 * directions and for lists. Id, remoteId and date are carried: remoteId in parentId, and the date
 * in ownerId through DateMapper.
 */
package ru.brararen.chgk.db.room.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import ru.brararen.chgk.db.model.Reminder;
import ru.brararen.chgk.db.room.entity.TagLinkEntity;

public class SearchQuestionsItemMapperImpl implements SearchQuestionsItemMapper {

  /**
   * Created once through Mappers.getMapper and reused by toEntity and toModel.
   */
  private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );

  /**
   * A null reminder gives null, and a null id is not copied, so the entity keeps its initial id.
   */
  @Override
  public TagLinkEntity toEntity(Reminder reminder) {
    if ( reminder == null ) {
      return null;
    }

    TagLinkEntity tagLinkEntity = new TagLinkEntity();

    if ( reminder.getId() != null ) {
      tagLinkEntity.setId( reminder.getId() );
    }
    tagLinkEntity.setParentId( reminder.getRemoteId() );
    tagLinkEntity.setOwnerId( dateMapper.fromDate( reminder.getDate() ) );

    return tagLinkEntity;
  }

  /**
   * Reads back exactly the columns that toEntity writes.
   */
  @Override
  public Reminder toModel(TagLinkEntity tagLinkEntity) {
    if ( tagLinkEntity == null ) {
      return null;
    }

    Reminder reminder = new Reminder();

    if ( tagLinkEntity.getId() != null ) {
      reminder.setId( tagLinkEntity.getId() );
    }
    reminder.setRemoteId( tagLinkEntity.getParentId() );
    reminder.setDate( dateMapper.toDate( tagLinkEntity.getOwnerId() ) );

    return reminder;
  }

  @Override
  public List<Reminder> toModels( List<? extends TagLinkEntity> tagLinkEntityList) {

    if ( tagLinkEntityList == null ) {
      return null;
    }

    // Same length and order as the input; nulls map to nulls.
    List<Reminder> list = new ArrayList<Reminder>( tagLinkEntityList.size() );
    for ( TagLinkEntity tagLinkEntity : tagLinkEntityList ) {
      list.add( toModel( tagLinkEntity ) );
    }

    return list;
  }
}
