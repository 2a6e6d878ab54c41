/*
 * Converts favorite records between the Record model and AuxEntity rows, in both directions and
 * for lists. Record's remoteId, count and date are kept in AuxEntity's parentId, flags and
 * otherId, with the date going through DateMapper; toModels maps each element with toModel.
 */
package ru.brararen.chgk.db.room.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import ru.brararen.chgk.db.model.Record;
import ru.brararen.chgk.db.room.entity.AuxEntity;

public class FavoriteItemMapperImpl implements FavoriteItemMapper {

  /**
   * Fetched once with Mappers.getMapper and shared by toModel and toEntity.
   */
  private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );

  @Override
  public Record toModel(AuxEntity favoriteItemEntity) {
    if ( favoriteItemEntity == null ) {
      return null;
    }

    Record record = new Record();

    // The id is copied only when present; otherwise Record keeps whatever id its constructor set.
    if ( favoriteItemEntity.getId() != null ) {
      record.setId( favoriteItemEntity.getId() );
    }
    record.setRemoteId( favoriteItemEntity.getParentId() );
    record.setCount( favoriteItemEntity.getFlags() );
    record.setDate( dateMapper.toDate( favoriteItemEntity.getOtherId() ) );

    return record;
  }

  /**
   * Mirror of toModel. Both sides must keep the same field pairs, or saved items read back
   * wrong.
   */
  @Override
  public AuxEntity toEntity(Record record) {
    if ( record == null ) {
      return null;
    }

    AuxEntity auxEntity = new AuxEntity();

    if ( record.getId() != null ) {
      auxEntity.setId( record.getId() );
    }
    auxEntity.setParentId( record.getRemoteId() );
    auxEntity.setFlags( record.getCount() );
    auxEntity.setOtherId( dateMapper.fromDate( record.getDate() ) );

    return auxEntity;
  }

  @Override
  public List<Record> toModels(  List<? extends AuxEntity> entityList ) {
    if ( entityList == null ) {
      return null;
    }

    // Sized to the input; each element, null included, yields one entry, because toModel turns
    // null into null.
    List<Record> list = new ArrayList<Record>( entityList.size() );
    for ( AuxEntity auxEntity : entityList ) {
      list.add( toModel( auxEntity ) );
    }

    return list;
  }
}
