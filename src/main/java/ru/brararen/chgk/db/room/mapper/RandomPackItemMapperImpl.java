/*
 * Converts random pack markers between the Marker model and LinkEntity rows, in both directions
 * and for lists. Only id, remoteId and date are carried, and the date goes through DateMapper.
 */
package ru.brararen.chgk.db.room.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import ru.brararen.chgk.db.model.Marker;
import ru.brararen.chgk.db.room.entity.LinkEntity;

public class RandomPackItemMapperImpl implements RandomPackItemMapper {

  /**
   * Fetched once through Mappers.getMapper and shared by both conversion directions.
   */
  private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );

  /**
   * A null marker maps to null. remoteId goes to parentId, and the date goes to ownerId through
   * DateMapper. toModel reads back the same two columns.
   */
  @Override
  public LinkEntity toEntity(Marker marker) {
    if ( marker == null ) {
      return null;
    }

    LinkEntity linkEntity = new LinkEntity();

    if ( marker.getId() != null ) {
      linkEntity.setId( marker.getId() );
    }
    linkEntity.setParentId( marker.getRemoteId() );
    linkEntity.setOwnerId( dateMapper.fromDate( marker.getDate() ) );

    return linkEntity;
  }

  @Override
  public Marker toModel(LinkEntity linkEntity) {
    if ( linkEntity == null ) {
      return null;
    }

    Marker marker = new Marker();

    // A missing id is skipped, so the marker keeps the id its constructor set.
    if ( linkEntity.getId() != null ) {
      marker.setId( linkEntity.getId() );
    }
    marker.setRemoteId( linkEntity.getParentId() );
    // The ownerId column holds the date that toEntity wrote through dateMapper.fromDate.
    marker.setDate( dateMapper.toDate( linkEntity.getOwnerId() ) );

    return marker;
  }

  @Override
  public List<Marker> toModels( List<? extends LinkEntity> entityList) {

    if ( entityList == null ) {
      return null;
    }

    // The list is presized and gets one entry per element, in order; null elements map to null
    // entries.
    List<Marker> list = new ArrayList<Marker>( entityList.size() );
    for ( LinkEntity linkEntity : entityList ) {
      list.add( toModel( linkEntity ) );
    }

    return list;
  }
}
