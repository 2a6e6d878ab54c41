/*
 * Dagger provider that creates a new ImagePopup on each get() call, with getInstance() handing out
 * one shared, stateless factory object.
 */
package ru.brararen.chgk.ui.fragment.questions.items;

import dagger.internal.Factory;

public final class ItemFactory implements Factory<ImagePopup> {

    private static final ItemFactory INSTANCE = new ItemFactory();

    public ItemFactory() {
        super();
    }

    @Override
    public ImagePopup get() {
        return createImagePopup();
    }

    public ImagePopup createImagePopup() {
        return new ImagePopup();
    }

    /**
     * The same static object comes back every time.
     */
    public static Factory<ImagePopup> getInstance() {
        return INSTANCE;
    }


}
