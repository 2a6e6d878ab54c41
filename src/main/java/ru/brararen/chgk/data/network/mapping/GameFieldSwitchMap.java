package ru.brararen.chgk.data.network.mapping;

import ru.brararen.chgk.db.model.QuestionType;
import ru.brararen.chgk.db.model.FieldType;

// Case indices for switch statements over QuestionType and FieldType.
public final class GameFieldSwitchMap {
    /**
     * Indexed by ordinal, so reordering QuestionType leaves these case numbers correct. Unlisted
     * values stay 0 and reach the default branch.
     */
    public static final int[] QUESTION_TYPE = new int[QuestionType.values().length];
    public static final int[] FIELD_TYPE;

    static {
        // Numbers 1 to 6 give the switch's case order, not the enum's declaration order.
        QUESTION_TYPE[QuestionType.WHAT_WHERE_WHEN.ordinal()] = 1;
        QUESTION_TYPE[QuestionType.BRAIN_RING.ordinal()] = 2;
        QUESTION_TYPE[QuestionType.INTERNET.ordinal()] = 3;
        QUESTION_TYPE[QuestionType.BESKRYLKA.ordinal()] = 4;
        QUESTION_TYPE[QuestionType.OWN_GAME.ordinal()] = 5;
        QUESTION_TYPE[QuestionType.ERUDITKA.ordinal()] = 6;
        // Sized to FieldType.values(), so a field added later fits and maps to 0 until it is
        // listed.
        FIELD_TYPE = new int[FieldType.values().length];
        FIELD_TYPE[FieldType.QUESTION.ordinal()] = 1;
        FIELD_TYPE[FieldType.ANSWER.ordinal()] = 2;
        FIELD_TYPE[FieldType.ALLOWED.ordinal()] = 3;
        FIELD_TYPE[FieldType.COMMENT.ordinal()] = 4;
        FIELD_TYPE[FieldType.SOURCE.ordinal()] = 5;
        FIELD_TYPE[FieldType.AUTHOR.ordinal()] = 6;
    }
}
