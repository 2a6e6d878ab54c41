/*
 * Keeps string properties in an in-memory HashMap that only this object can reach.
 */
package ru.brararen.chgk.properties;

import java.util.HashMap;
import java.util.Map;

public class HashMapProperties implements Properties {

    private final HashMap<String, String> map = new HashMap<>();

    @Override
    public String get(String key) {
        return map.get(key);
    }

    @Override
    public HashMap<String, String> getAll() {
        // Returns a copy, so changes callers make to the result never reach the stored map.
        return new HashMap<>(map);
    }

    @Override
    public void set(String key, String value) {
        // A null value is stored as a mapping to null, so get then returns null, just as it does
        // for a missing key.
        map.put(key, value);
    }

    @Override
    public void setAll(Map<String, String> properties) {
        // Entries from the argument overwrite values under the same keys; keys not in the argument
        // stay.
        map.putAll(properties);
    }

    @Override
    public String toString() {
        return "HashMapProperties" + map.toString();
    }
}
