/*
 * Runs LoadData against real HTTP endpoints under Robolectric. A request to a host that cannot be
 * reached must yield null from postBeanData and an empty result from hbPostBeanData. A recorded
 * login request must then read back through hbListBeanParese as Sent objects.
 */
package com.jalnevio.han2design.cachemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalnevio.han2design.bean.LoginBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadDataTest {

    /** A host that the test JVM's hosts file does not name, so the request fails. */
    private static final String NOWHERE = "http://nowhere.invalid/app/login.do";

    @Test
    public void aFailedRequestGivesNoBeanAndAnEmptyList() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13912345678");
        // postBeanData takes the URL, the bean class to parse into, the form parameters and a
        // token; a failed request must return null rather than throw.
        assertNull(LoadData.getInstance().postBeanData(NOWHERE, LoginBean.class, params, "token"));
        // The null token and the length() check require a failure to give an empty value here, not
        // null.
        assertEquals(0, LoadData.getInstance().hbPostBeanData(NOWHERE, params, null).length());
    }

    /** One request as the stand-in's check page lists it. */
    static class Sent {
        /**
         * Filled from the path field of each listed entry.
         */
        String path;
    }

    @Test
    public void aListComesBackAsTheGivenBeans() {
        Map<String, String> params = new HashMap<>();
        params.put("path", "/app/login.do");
        // Sends one login request first so the check page has an entry for /app/login.do; its
        // result is ignored.
        LoadData.getInstance().postBeanData("http://www.han2design.example/app/login.do", LoginBean.class, params, null);
        // The same map, holding path=/app/login.do, goes with the listing request, as the
        // requests?path= queries elsewhere name a path.
        List<Sent> sent = LoadData.getInstance().hbListBeanParese("http://www.han2design.example/standin/requests", Sent.class, params);
        // get(0) throws if the list is empty, so at least one entry must come back.
        assertEquals("/app/login.do", sent.get(0).path);
    }
}
