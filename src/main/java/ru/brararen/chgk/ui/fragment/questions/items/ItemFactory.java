package ru.brararen.chgk.ui.fragment.questions.items;

public final class ItemFactory implements a.a.b_2<ImagePopup> {

    private static final ItemFactory INSTANCE = new ItemFactory();

    public ItemFactory() {
        super();
    }

    @Override
    public ImagePopup a() {
        // Each call returns a new ImagePopup; only the factory itself is shared.
        return createItem();
    }

    public ImagePopup createItem() {
        return new ImagePopup();
    }

    public static a.a.b_2<ImagePopup> getInstance() {
        return INSTANCE;
    }


}
