/*
 * Checks the email and URL patterns of RegexUtils on valid, malformed, empty and null input. It
 * also checks dp-to-pixel conversion and the folder-name form that AppInfoUtils builds from a
 * label.
 */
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
        // A plus tag, dots and a subdomain must still count as an email.
        assertTrue(RegexUtils.isEmail("user.name+vpn@mail.example.com"));
        assertFalse(RegexUtils.isEmail("user@"));
        assertFalse(RegexUtils.isEmail("user example.com"));
        assertFalse(RegexUtils.isEmail(""));
        // Null input is expected to give false rather than throw.
        assertFalse(RegexUtils.isEmail(null));
    }

    @Test
    public void urlRule() {
        assertTrue(RegexUtils.isUrl("https://api.example.com/v1?a=1"));
        assertTrue(RegexUtils.isUrl("http://10.0.2.2:8080"));
        // Schemes other than http(s) are accepted too.
        assertTrue(RegexUtils.isUrl("ftp://host/file"));
        assertFalse(RegexUtils.isUrl("/sdcard/a.jpg"));
        // A bare host with no scheme is not a URL.
        assertFalse(RegexUtils.isUrl("example.com"));
        assertFalse(RegexUtils.isUrl("http://a b"));
        assertFalse(RegexUtils.isUrl(null));
    }

    @Test
    public void sizesAndNames() {
        // Uses the system display density so that the expected pixel count matches what SizeUtils
        // computes, for example 48 dp at density 2 gives 96.
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        assertEquals(Math.round(48 * density), SizeUtils.dp2px(48));
        // The space and the slash are dropped from "My VPN/Pro", which gives "MyVPNPro".
        assertEquals("MyVPNPro", AppInfoUtils.toDirName("My VPN/Pro"));
    }
}
