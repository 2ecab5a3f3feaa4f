/*
 * Checks which UserSession values survive a session reset plus a cleared MapCache memory layer.
 * Login state, token and config must come back from the disk store, and a plain memory value must
 * not. After that, logging out must take effect.
 */
package com.valnorex.framework.app;

import static org.junit.Assert.*;

import com.valnorex.framework.data.cache.MapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void loginTokenAndConfigOutliveTheSessionAndLogoutCounts() {
        ConfigEnitity config = new ConfigEnitity();
        config.setHome_page("http://127.0.0.1/home");
        UserSession.setLogin(true);
        UserSession.setToken("token-1");
        UserSession.setConfig(config);
        // A value kept only in memory, which must be lost.
        UserSession.putMemoryValue("temp", 1);

        UserSession.resetSession();
        // a new process: the memory layer is empty and only the disk store is left
        new MapCache() {{ memoryMap.clear(); }};

        // At this point only the disk store holds data, so the memory value is gone while login,
        // token and config remain.
        assertFalse(UserSession.hasMemoryValue("temp"));
        assertTrue(UserSession.isLogin());
        assertEquals("token-1", UserSession.getToken());
        assertEquals("http://127.0.0.1/home", UserSession.getConfig().getHome_page());

        // Setting login to false must be read back at once.
        UserSession.setLogin(false);
        assertFalse(UserSession.isLogin());
    }
}
