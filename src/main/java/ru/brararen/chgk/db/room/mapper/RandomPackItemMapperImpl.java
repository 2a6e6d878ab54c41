package ru.brararen.chgk.db.room.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import ru.brararen.chgk.db.model.Marker;
import ru.brararen.chgk.db.room.entity.RandomPackItemEntity;

public class RandomPackItemMapperImpl implements RandomPackItemMapper {

  private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );

  /**
   * A null marker maps to null. remoteId goes to parentId, and the date goes to ownerId through
   * DateMapper. toModel reads back the same two columns.
   */
  @Override
  public RandomPackItemEntity toEntity(Marker marker) {
    if ( marker == null ) {
      return null;
    }

    RandomPackItemEntity randomPackItemEntity = new RandomPackItemEntity();

    if ( marker.getId() != null ) {
      randomPackItemEntity.setId( marker.getId() );
    }
    randomPackItemEntity.setParentId( marker.getRemoteId() );
    randomPackItemEntity.setOwnerId( dateMapper.fromDate( marker.getDate() ) );

    return randomPackItemEntity;
  }

  @Override
  public Marker toModel(RandomPackItemEntity randomPackItemEntity) {
    if ( randomPackItemEntity == null ) {
      return null;
    }

    Marker marker = new Marker();

    if ( randomPackItemEntity.getId() != null ) {
      marker.setId( randomPackItemEntity.getId() );
    }
    marker.setRemoteId( randomPackItemEntity.getParentId() );
    marker.setDate( dateMapper.toDate( randomPackItemEntity.getOwnerId() ) );

    return marker;
  }

  /**
   * A null list gives null. Each element, null included, maps in order.
   */
  @Override
  public List<Marker> toModels( List<? extends RandomPackItemEntity> entityList) {

    if ( entityList == null ) {
      return null;
    }

    List<Marker> list = new ArrayList<Marker>( entityList.size() );
    for ( RandomPackItemEntity randomPackItemEntity : entityList ) {
      list.add( toModel( randomPackItemEntity ) );
    }

    return list;
  }
}
