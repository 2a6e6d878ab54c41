/*
 * Checks that Robolectric builds the app's own Application subclass and resolves its string
 * resources, so the other tests run against the real manifest and resources.
 */
package ru.brararen.chgk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsWithTheAppsOwnManifestAndResources() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals("ChGK", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
