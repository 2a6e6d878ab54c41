/*
 * Converts tours between the Tour model and TourEntity rows, in both directions and for lists.
 * Scalar fields are copied across crosswise columns, while the tour type goes through
 * TourTypeMapper, the calendar date through LocalDateMapper and five timestamps through
 * DateMapper. toModels applies toModel to each element.
 */
package ru.brararen.chgk.db.room.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import ru.brararen.chgk.db.model.Tour;
import ru.brararen.chgk.db.room.entity.TourEntity;

public class TourMapperImpl implements TourMapper {

  /**
   * The three helpers are fetched once through Mappers.getMapper and reused in both directions.
   */
  private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );
  private final TourTypeMapper tourTypeMapper = Mappers.getMapper( TourTypeMapper.class );
  private final LocalDateMapper localDateMapper = Mappers.getMapper( LocalDateMapper.class );

  /**
   * A null tour maps to null, and a null id is not copied.
   */
  @Override
  public TourEntity toEntity(Tour tour) {
    if ( tour == null ) {
      return null;
    }

    TourEntity tourEntity = new TourEntity();

    if ( tour.getId() != null ) {
      tourEntity.setId( tour.getId() );
    }
    // Plain fields cross over in pairs: packId to rowId, number to year, editor to city,
    // questionCount to teamCount, and position to roundCount.
    tourEntity.setRowId( tour.getPackId() );
    tourEntity.setName( tour.getName() );
    tourEntity.setYear( tour.getNumber() );
    tourEntity.setCity( tour.getEditor() );
    tourEntity.setTeamCount( tour.getQuestionCount() );
    tourEntity.setOrganizer( tourTypeMapper.fromTourType( tour.getType() ) );
    // Five timestamps go through DateMapper: playedAt, publishedAt, createdAt, updatedAt and
    // deletedAt are stored in leagueId, ownerId, seriesId, stageId and parentId, in that order.
    tourEntity.setLeagueId( dateMapper.fromDate( tour.getPlayedAt() ) );
    tourEntity.setOwnerId( dateMapper.fromDate( tour.getPublishedAt() ) );
    tourEntity.setRoundCount( tour.getPosition() );
    // Only the calendar date uses LocalDateMapper, and it is stored in level.
    tourEntity.setLevel( localDateMapper.fromLocalDate( tour.getDate() ) );
    tourEntity.setSeriesId( dateMapper.fromDate( tour.getCreatedAt() ) );
    tourEntity.setStageId( dateMapper.fromDate( tour.getUpdatedAt() ) );
    tourEntity.setParentId( dateMapper.fromDate( tour.getDeletedAt() ) );

    return tourEntity;
  }

  /**
   * Exact inverse of toEntity. A pairing changed on one side must change on the other, or
   * saved tours read back into the wrong fields.
   */
  @Override
  public Tour toModel(TourEntity tourEntity) {
    if ( tourEntity == null ) {
      return null;
    }

    Tour tour = new Tour();

    if ( tourEntity.getId() != null ) {
      tour.setId( tourEntity.getId() );
    }
    tour.setPackId( tourEntity.getRowId() );
    tour.setName( tourEntity.getName() );
    tour.setNumber( tourEntity.getYear() );
    tour.setEditor( tourEntity.getCity() );
    tour.setQuestionCount( tourEntity.getTeamCount() );
    // The organizer column carries the tour type, which toTourType decodes.
    tour.setType( tourTypeMapper.toTourType( tourEntity.getOrganizer() ) );
    tour.setPlayedAt( dateMapper.toDate( tourEntity.getLeagueId() ) );
    tour.setPublishedAt( dateMapper.toDate( tourEntity.getOwnerId() ) );
    tour.setPosition( tourEntity.getRoundCount() );
    tour.setDate( localDateMapper.toLocalDate( tourEntity.getLevel() ) );
    tour.setCreatedAt( dateMapper.toDate( tourEntity.getSeriesId() ) );
    tour.setUpdatedAt( dateMapper.toDate( tourEntity.getStageId() ) );
    tour.setDeletedAt( dateMapper.toDate( tourEntity.getParentId() ) );

    return tour;
  }

  @Override
  public List<Tour> toModels( List<? extends TourEntity> tourEntityList) {
    if ( tourEntityList == null ) {
      return null;
    }

    // One entry per input element, in order; nulls give nulls.
    List<Tour> list = new ArrayList<Tour>( tourEntityList.size() );
    for ( TourEntity tourEntity : tourEntityList ) {
      list.add( toModel( tourEntity ) );
    }

    return list;
  }
}
