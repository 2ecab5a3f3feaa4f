package com.zalnedex.angelvpn.code.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.valnorex.framework.view.activity.base.PageBuilder;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.code.RootActivity;
import com.zalnedex.angelvpn.code.main.InviteFragment;
import com.zalnedex.angelvpn.code.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewFragmentTest extends SignedInTest {

    private static WebviewFragment page(RootActivity root, PageBuilder args) throws InterruptedException {
        root.startPage(WebviewFragment.class, args);
        settle();
        return (WebviewFragment) root.getCurrentFragment();
    }

    @Test
    public void loadsTheUrlWithThePageTitleAndAnswersTheJsBridge() throws Exception {
        RootActivity root = signIn();
        WebviewFragment page = page(root, PageBuilder.create().addParam("url", "/pages/faq"));
        WebView web = page.getView().findViewById(R.id.webContent);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(server.getUrl() + "/pages/faq", shadow.getLastLoadedUrl());
        assertSame(page, shadow.getJavascriptInterface("android_js"));
        shadow.getWebChromeClient().onReceivedTitle(web, "FAQ");
        assertEquals("FAQ", ((TextView) page.getView().findViewById(R.id.rlTopBar).findViewById(R.id.tvTitle)).getText().toString());

        page.start_invite();
        idle(100);
        assertTrue(root.getCurrentFragment() instanceof InviteFragment);

        page = page(root, PageBuilder.create().addParam("url", server.getUrl() + "/pay/web"));
        page.recharge_callback(0);
        idle(100);
        assertEquals(1, AppPrefs.getUser().getIs_vip());
        assertTrue(root.getCurrentFragment() instanceof MainFragment);
    }

    @Test
    public void showsContentAsHtmlWithTheDefaultTextSizeAndBackLeaves() throws Exception {
        RootActivity root = signIn();
        WebviewFragment page = page(root, PageBuilder.create().addParam("content", "<p>Hello</p>").addParam("title", "Notice"));
        WebView web = page.getView().findViewById(R.id.webContent);
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);
        assertEquals(new WebView(root).getSettings().getDefaultFontSize(), web.getSettings().getDefaultFontSize());
        root.onBackPressed();
        settle();
        assertNotSame(page, root.getCurrentFragment());
    }
}
