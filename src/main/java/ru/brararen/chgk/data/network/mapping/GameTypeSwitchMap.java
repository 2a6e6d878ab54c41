package ru.brararen.chgk.data.network.mapping;

import ru.brararen.chgk.db.model.Difficulty;
import ru.brararen.chgk.db.model.QuestionType;

// Case indices for switch statements over QuestionType and Difficulty.
public final class GameTypeSwitchMap {
    /**
     * Indexed by ordinal, so reordering QuestionType keeps these case numbers valid. Unlisted values
     * stay 0 and reach the default branch.
     */
    public static final int[] QUESTION_TYPE = new int[QuestionType.values().length];
    public static final int[] DIFFICULTY;

    static {
        // Numbers 1 to 6 follow the switch's case order, not the enum's declaration order.
        QUESTION_TYPE[QuestionType.WHAT_WHERE_WHEN.ordinal()] = 1;
        QUESTION_TYPE[QuestionType.BRAIN_RING.ordinal()] = 2;
        QUESTION_TYPE[QuestionType.INTERNET.ordinal()] = 3;
        QUESTION_TYPE[QuestionType.BESKRYLKA.ordinal()] = 4;
        QUESTION_TYPE[QuestionType.OWN_GAME.ordinal()] = 5;
        QUESTION_TYPE[QuestionType.ERUDITKA.ordinal()] = 6;
        // Built inside the static block, so it exists once this class is initialised.
        DIFFICULTY = new int[Difficulty.values().length];
        // Difficulties missing from this list map to 0 and reach the default branch.
        DIFFICULTY[Difficulty.VERY_EASY.ordinal()] = 1;
        DIFFICULTY[Difficulty.EASY.ordinal()] = 2;
        DIFFICULTY[Difficulty.NORMAL.ordinal()] = 3;
        DIFFICULTY[Difficulty.DIFFICULT.ordinal()] = 4;
        DIFFICULTY[Difficulty.HARD.ordinal()] = 5;
    }
}
