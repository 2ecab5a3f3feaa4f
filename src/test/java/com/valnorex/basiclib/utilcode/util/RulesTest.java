package com.valnorex.basiclib.utilcode.util;

import static org.junit.Assert.*;

import com.valnorex.basiclib.utilsub.AppInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void emailRule() {
        assertTrue(RegexUtils.b("user.name+vpn@mail.example.com"));
        assertFalse(RegexUtils.b("user@"));
        assertFalse(RegexUtils.b("user example.com"));
        assertFalse(RegexUtils.b(""));
        assertFalse(RegexUtils.b(null));
    }

    @Test
    public void urlRule() {
        assertTrue(RegexUtils.isUrl("https://api.example.com/v1?a=1"));
        assertTrue(UrlUtils.isUrl("http://10.0.2.2:8080"));
        assertTrue(u.i("ftp://host/file"));
        assertFalse(u.i("/sdcard/a.jpg"));
        assertFalse(u.i("example.com"));
        assertFalse(u.i("http://a b"));
        assertFalse(u.i(null));
    }

    @Test
    public void sizesAndNames() {
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        assertEquals(Math.round(48 * density), b0.a(48));
        assertEquals("MyVPNPro", AppInfoUtils.getAppName("My VPN/Pro"));
    }
}
