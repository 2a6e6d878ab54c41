/*
 * Checks that loggers from LoggerFactory write to the Android log through Robolectric's ShadowLog,
 * with the name cut to 23 characters, the limit Android puts on log tags. An error logged with a
 * null message is expected to start with a newline and then the exception's stack trace.
 */
package ru.brararen.chgk.logging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidLoggerTest {

    @Test
    public void longNamesAreCutToTheTwentyThreeCharactersATagMayHave() {
        LoggerFactory.INSTANCE.createLogger("ABCDEFGHIJKLMNOPQRSTUVWXYZ").error(null, new IllegalStateException("boom"));
        ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        // The 26-letter name keeps its first 23 letters, A through W.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVW", item.tag);
        assertEquals(true, item.msg.startsWith("\njava.lang.IllegalStateException: boom"));
    }
}
