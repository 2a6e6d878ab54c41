package ru.brararen.chgk.data.network.mapping;

import ru.brararen.chgk.db.model.GameType;
import ru.brararen.chgk.db.model.QuestionField;

// Case indices for switch statements over GameType and QuestionField.
public final class GameFieldSwitchMap {
    /**
     * Indexed by ordinal, so reordering GameType leaves these case numbers correct. Unlisted
     * values stay 0 and reach the default branch.
     */
    public static final int[] $SwitchMap$ru$brararen$chgk$db$model$GameType = new int[GameType.values().length];
    public static final int[] $SwitchMap$ru$brararen$chgk$db$model$QuestionField;

    static {
        // Numbers 1 to 6 give the switch's case order, not the enum's declaration order.
        $SwitchMap$ru$brararen$chgk$db$model$GameType[GameType.WHAT_WHERE_WHEN.ordinal()] = 1;
        $SwitchMap$ru$brararen$chgk$db$model$GameType[GameType.BRAIN_RING.ordinal()] = 2;
        $SwitchMap$ru$brararen$chgk$db$model$GameType[GameType.INTERNET.ordinal()] = 3;
        $SwitchMap$ru$brararen$chgk$db$model$GameType[GameType.BESKRYLKA.ordinal()] = 4;
        $SwitchMap$ru$brararen$chgk$db$model$GameType[GameType.OWN_GAME.ordinal()] = 5;
        $SwitchMap$ru$brararen$chgk$db$model$GameType[GameType.ERUDITKA.ordinal()] = 6;
        // Sized to QuestionField.values(), so a field added later fits and maps to 0 until it is
        // listed.
        $SwitchMap$ru$brararen$chgk$db$model$QuestionField = new int[QuestionField.values().length];
        $SwitchMap$ru$brararen$chgk$db$model$QuestionField[QuestionField.QUESTION.ordinal()] = 1;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionField[QuestionField.ANSWER.ordinal()] = 2;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionField[QuestionField.ALLOWED.ordinal()] = 3;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionField[QuestionField.COMMENT.ordinal()] = 4;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionField[QuestionField.SOURCE.ordinal()] = 5;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionField[QuestionField.AUTHOR.ordinal()] = 6;
    }
}
