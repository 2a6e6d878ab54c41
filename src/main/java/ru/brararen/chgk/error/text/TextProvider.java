package ru.brararen.chgk.error.text;

/**
 * A Java interface, so that Kotlin callers may read both error.text and error.getText().
 */
public interface TextProvider {

    String getText();

    /**
     * The "no error" value. Stateless, and compared by identity, so every name below returns this
     * one shared instance.
     */
    TextProvider NO_ERROR = new TextProvider() {
        @Override
        public String getText() {
            return "";
        }
    };

    static TextProvider getEmpty() {
        return NO_ERROR;
    }

    static TextProvider none() {
        return NO_ERROR;
    }

    static TextProvider noError() {
        return NO_ERROR;
    }

    static TextProvider create() {
        return NO_ERROR;
    }

    /**
     * Hands out the "no error" value only; the messages come from ErrorMapper and UserErrorBuilder.
     */
    final class UserErrorFactory {
        private UserErrorFactory() {}

        public static TextProvider none() {
            return NO_ERROR;
        }

        public static TextProvider create() {
            return NO_ERROR;
        }
    }
}
