/*
 * Converts questions between the Question model and QuestionEntity rows, in both directions and
 * for lists. Plain fields are copied across crosswise columns, while the question type, the
 * calendar date and the two timestamps pass through QuestionTypeMapper, LocalDateMapper and
 * DateMapper. toModels repeats toModel for each element.
 */
package ru.brararen.chgk.db.room.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import ru.brararen.chgk.db.model.Question;
import ru.brararen.chgk.db.room.entity.QuestionEntity;

public class QuestionMapperImpl implements QuestionMapper {

  /**
   * The three helper mappers are fetched once through Mappers.getMapper when this mapper is
   * constructed, and every conversion reuses them.
   */
  private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );
  private final QuestionTypeMapper questionTypeMapper = Mappers.getMapper( QuestionTypeMapper.class );
  private final LocalDateMapper localDateMapper = Mappers.getMapper( LocalDateMapper.class );

  /**
   * A null entity maps to null. Entity columns do not match model fields by name: the question
   * comes from getAnswer, the answer from getPassCriteria, the author from getNotes, and so on.
   * toEntity applies the exact inverse pairing.
   */
  @Override
  public Question toModel(QuestionEntity questionEntity) {
    if ( questionEntity == null ) {
      return null;
    }

    Question question = new Question();

    // A null entity id is not copied, so the model keeps the id its constructor gave it.
    if ( questionEntity.getId() != null ) {
      question.setId( questionEntity.getId() );
    }
    question.setPackId( questionEntity.getRoundId() );
    // The text column carries the question type; QuestionTypeMapper decodes it here, and toEntity
    // writes it with fromQuestionType.
    question.setQuestionType( questionTypeMapper.toQuestionType( questionEntity.getText() ) );
    question.setQuestion( questionEntity.getAnswer() );
    question.setAnswer( questionEntity.getPassCriteria() );
    question.setAllowed( questionEntity.getAuthors() );
    question.setComment( questionEntity.getSources() );
    question.setSource( questionEntity.getComments() );
    question.setAuthor( questionEntity.getNotes() );
    question.setNote( questionEntity.getTournament() );
    question.setTag( questionEntity.getCategory() );
    // Three columns hold dates: difficulty holds the calendar date through LocalDateMapper, while
    // tourId and questionNumber hold createdAt and updatedAt through DateMapper.
    question.setDate( localDateMapper.toLocalDate( questionEntity.getDifficulty() ) );
    question.setCreatedAt( dateMapper.toDate( questionEntity.getTourId() ) );
    question.setUpdatedAt( dateMapper.toDate( questionEntity.getQuestionNumber() ) );

    return question;
  }

  /**
   * Exact inverse of toModel. Any pairing changed here must also change there, or saved
   * questions read back into different fields.
   */
  @Override
  public QuestionEntity toEntity(Question question) {
    if ( question == null ) {
      return null;
    }

    QuestionEntity questionEntity = new QuestionEntity();

    if ( question.getId() != null ) {
      questionEntity.setId( question.getId() );
    }
    questionEntity.setRoundId( question.getPackId() );
    questionEntity.setText( questionTypeMapper.fromQuestionType( question.getQuestionType() ) );
    questionEntity.setAnswer( question.getQuestion() );
    questionEntity.setPassCriteria( question.getAnswer() );
    questionEntity.setAuthors( question.getAllowed() );
    questionEntity.setSources( question.getComment() );
    questionEntity.setComments( question.getSource() );
    questionEntity.setNotes( question.getAuthor() );
    questionEntity.setTournament( question.getNote() );
    questionEntity.setCategory( question.getTag() );
    // For example, a question's createdAt Date is stored in tourId as
    // dateMapper.fromDate(createdAt), and toModel reads it back as dateMapper.toDate of that
    // column.
    questionEntity.setDifficulty( localDateMapper.fromLocalDate( question.getDate() ) );
    questionEntity.setTourId( dateMapper.fromDate( question.getCreatedAt() ) );
    questionEntity.setQuestionNumber( dateMapper.fromDate( question.getUpdatedAt() ) );

    return questionEntity;
  }

  @Override
  public List<Question> toModels(  List<? extends QuestionEntity> entityList ) {
    if ( entityList == null ) {
      return null;
    }

    // One output entry per input element, in order; a null element becomes a null entry.
    List<Question> list = new ArrayList<Question>( entityList.size() );
    for ( QuestionEntity questionEntity : entityList ) {
      list.add( toModel( questionEntity ) );
    }

    return list;
  }
}
