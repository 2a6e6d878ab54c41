/*
 * Checks how TypedProperties reads and writes booleans over a HashMapProperties store.
 */
package ru.brararen.chgk.properties;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypedPropertiesTest {

    @Test
    public void getBooleanParsesOnlyTrueAndFallsBackToTheDefaultWhenAbsent() {
        TypedProperties properties = new TypedProperties(new HashMapProperties());
        // An absent key yields the given default.
        assertEquals(Boolean.TRUE, properties.getBoolean("missing", true));

        properties.set("upper", "TRUE");
        properties.set("other", "yes");
        // "TRUE" parses as true, so the comparison ignores case.
        assertEquals(Boolean.TRUE, properties.getBoolean("upper", false));
        // A present value other than true, such as "yes", gives false and not the default.
        assertEquals(Boolean.FALSE, properties.getBoolean("other", true));

        properties.setBoolean("flag", false);
        assertEquals(Boolean.FALSE, properties.getBoolean("flag", true));
        // Setting null removes the value, so the default is returned again.
        properties.setBoolean("flag", null);
        assertEquals(Boolean.TRUE, properties.getBoolean("flag", true));
    }
}
