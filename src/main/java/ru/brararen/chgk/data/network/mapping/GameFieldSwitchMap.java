package ru.brararen.chgk.data.network.mapping;

import ru.brararen.chgk.db.model.QuestionType;
import ru.brararen.chgk.db.model.FieldType;

// Case indices for switch statements over QuestionType and FieldType.
public final class GameFieldSwitchMap {
    /**
     * Indexed by ordinal, so reordering QuestionType leaves these case numbers correct. Unlisted
     * values stay 0 and reach the default branch.
     */
    public static final int[] $SwitchMap$ru$brararen$chgk$db$model$QuestionType = new int[QuestionType.values().length];
    public static final int[] $SwitchMap$ru$brararen$chgk$db$model$FieldType;

    static {
        // Numbers 1 to 6 give the switch's case order, not the enum's declaration order.
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.WHAT_WHERE_WHEN.ordinal()] = 1;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.BRAIN_RING.ordinal()] = 2;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.INTERNET.ordinal()] = 3;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.BESKRYLKA.ordinal()] = 4;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.OWN_GAME.ordinal()] = 5;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.ERUDITKA.ordinal()] = 6;
        // Sized to FieldType.values(), so a field added later fits and maps to 0 until it is
        // listed.
        $SwitchMap$ru$brararen$chgk$db$model$FieldType = new int[FieldType.values().length];
        $SwitchMap$ru$brararen$chgk$db$model$FieldType[FieldType.QUESTION.ordinal()] = 1;
        $SwitchMap$ru$brararen$chgk$db$model$FieldType[FieldType.ANSWER.ordinal()] = 2;
        $SwitchMap$ru$brararen$chgk$db$model$FieldType[FieldType.ALLOWED.ordinal()] = 3;
        $SwitchMap$ru$brararen$chgk$db$model$FieldType[FieldType.COMMENT.ordinal()] = 4;
        $SwitchMap$ru$brararen$chgk$db$model$FieldType[FieldType.SOURCE.ordinal()] = 5;
        $SwitchMap$ru$brararen$chgk$db$model$FieldType[FieldType.AUTHOR.ordinal()] = 6;
    }
}
