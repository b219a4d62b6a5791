/*
 * Checks under Robolectric that the manifest's application is an XiManApp, that its static context
 * is that same object, and that mainHandler is set once it starts.
 */
package com.jalnevio.han2design.gloab;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XiManAppTest {

    @Test
    public void theManifestStartsXiManApp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XiManApp);
        // assertSame compares identity, so context must be the application itself, not a wrapper.
        assertSame(RuntimeEnvironment.getApplication(), XiManApp.context);
        assertNotNull(XiManApp.mainHandler);
    }
}
