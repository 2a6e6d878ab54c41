package ru.brararen.chgk.data.network.mapping;

import ru.brararen.chgk.db.model.Difficulty;
import ru.brararen.chgk.db.model.QuestionType;

// Case indices for switch statements over QuestionType and Difficulty.
public final class GameTypeSwitchMap {
    /**
     * Indexed by ordinal, so reordering QuestionType keeps these case numbers valid. Unlisted values
     * stay 0 and reach the default branch.
     */
    public static final int[] $SwitchMap$ru$brararen$chgk$db$model$QuestionType = new int[QuestionType.values().length];
    public static final int[] $SwitchMap$ru$brararen$chgk$db$model$Difficulty;

    static {
        // Numbers 1 to 6 follow the switch's case order, not the enum's declaration order.
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.WHAT_WHERE_WHEN.ordinal()] = 1;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.BRAIN_RING.ordinal()] = 2;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.INTERNET.ordinal()] = 3;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.BESKRYLKA.ordinal()] = 4;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.OWN_GAME.ordinal()] = 5;
        $SwitchMap$ru$brararen$chgk$db$model$QuestionType[QuestionType.ERUDITKA.ordinal()] = 6;
        // Built inside the static block, so it exists once this class is initialised.
        $SwitchMap$ru$brararen$chgk$db$model$Difficulty = new int[Difficulty.values().length];
        // Difficulties missing from this list map to 0 and reach the default branch.
        $SwitchMap$ru$brararen$chgk$db$model$Difficulty[Difficulty.VERY_EASY.ordinal()] = 1;
        $SwitchMap$ru$brararen$chgk$db$model$Difficulty[Difficulty.EASY.ordinal()] = 2;
        $SwitchMap$ru$brararen$chgk$db$model$Difficulty[Difficulty.NORMAL.ordinal()] = 3;
        $SwitchMap$ru$brararen$chgk$db$model$Difficulty[Difficulty.DIFFICULT.ordinal()] = 4;
        $SwitchMap$ru$brararen$chgk$db$model$Difficulty[Difficulty.HARD.ordinal()] = 5;
    }
}
