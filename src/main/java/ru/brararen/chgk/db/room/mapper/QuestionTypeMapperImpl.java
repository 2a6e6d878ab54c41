/*
 * Instantiable QuestionTypeMapper with no members; its conversions come from QuestionTypeMapper
 * itself.
 */
package ru.brararen.chgk.db.room.mapper;

public class QuestionTypeMapperImpl extends QuestionTypeMapper {

}
