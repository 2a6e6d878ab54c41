package ru.brararen.chgk.ui.fragment.questions.items;

public final class CardFactory implements a.a.b_2<QuestionsEventBus> {

    private static final CardFactory INSTANCE = new CardFactory();

    public CardFactory(){
        super();
    }

    @Override
    public QuestionsEventBus a() {
        return createCard();
    }

    /**
     * Each call builds a new QuestionsEventBus, so no bus is shared through this factory.
     */
    public QuestionsEventBus createCard() {
        return new QuestionsEventBus();
    }

    public static a.a.b_2<QuestionsEventBus> getInstance(){
        return INSTANCE;
    }

}
