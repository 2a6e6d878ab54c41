/*
 * Dagger provider that builds a new QuestionsEventBus on every get() call; getInstance() returns
 * one shared factory object, which holds no state of its own.
 */
package ru.brararen.chgk.ui.fragment.questions.items;

import dagger.internal.Factory;

public final class CardFactory implements Factory<QuestionsEventBus> {

    private static final CardFactory INSTANCE = new CardFactory();

    public CardFactory(){
        super();
    }

    @Override
    public QuestionsEventBus get() {
        // Nothing is cached here, so two calls give two separate buses.
        return createEventBus();
    }

    public QuestionsEventBus createEventBus() {
        return new QuestionsEventBus();
    }

    public static Factory<QuestionsEventBus> getInstance(){
        return INSTANCE;
    }

}
