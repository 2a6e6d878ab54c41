/*
 * Wraps another Properties, passes every Properties call through to it unchanged, and adds boolean
 * reads and writes by converting to and from strings. It holds no state besides the wrapped store,
 * so its reads also see writes made directly on that store.
 */
package ru.brararen.chgk.properties;

import java.util.HashMap;
import java.util.Map;

import ru.brararen.chgk.logging.Logger;
import ru.brararen.chgk.logging.LoggerFactory;

public class TypedProperties implements Properties {

    private static final Logger LOGGER =
            LoggerFactory.createLogger(TypedProperties.class);

    private final Properties properties;

    public TypedProperties(Properties properties) {
        this.properties = properties;
    }

    @Override
    public String get(String key) {
        return properties.get(key);
    }

    @Override
    public HashMap<String, String> getAll() {
        return properties.getAll();
    }

    @Override
    public void set(String key, String value) {
        properties.set(key, value);
    }

    @Override
    public void setAll(Map<String, String> updatedProperties) {
        properties.setAll(updatedProperties);
    }

    @Override
    public String toString() {
        return "TypedProperties{" +
                "properties=" + properties +
                '}';
    }

    /**
     * Returns def only when the stored value is null; otherwise Boolean.valueOf gives true for
     * "true" in any letter case and false for any other string, so "yes" yields false rather than
     * def.
     */
    public Boolean getBoolean(String key, Boolean def) {
        Boolean result = def;
        String value = properties.get(key);
        if (value != null) {
            try {
                result = Boolean.valueOf(value);
            } catch (NumberFormatException e) {
                LOGGER.error("Parse boolean error", e);
            }
        }
        return result;
    }

    /**
     * Null is written as a null value rather than removing the key; over a HashMapProperties,
     * getBoolean then reads null and returns def.
     */
    public void setBoolean(String key, Boolean booleanValue) {
        if (booleanValue == null) {
            properties.set(key, null);
        } else {
            // Writes "true" or "false", which getBoolean reads back as the same value.
            String value = String.valueOf(booleanValue);
            properties.set(key, value);
        }
    }
}
