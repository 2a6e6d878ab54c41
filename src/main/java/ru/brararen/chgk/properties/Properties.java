/*
 * Contract for a string key-value store with single and bulk reads and writes.
 */
package ru.brararen.chgk.properties;

import java.util.HashMap;
import java.util.Map;

public interface Properties {

    String get(String key);

    HashMap<String, String> getAll();

    void set(String key, String value);

    void setAll(Map<String, String> updatedProperties);
}
