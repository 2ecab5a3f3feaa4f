/*
 * Robolectric unit tests for basiclib helpers: JsonUtils path lookups and conversions, DateUtils
 * time labels, StringUtils rules, IniFile reading and writing, UsageStatsUtils against a shadowed
 * UsageStatsManager, and two ViewUtils layout helpers. Each test builds its own input, so the
 * tests do not depend on one another.
 */
package com.valnorex.basiclib.helper;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Target type for JsonUtils; the JSON keys host and port line up with these field names.
     */
    public static class Node {
        String host;
        int port;
    }

    @Test
    public void jsonPathsListsAndFailures() {
        // The trailing arguments form a path through nested objects: "data","nodes" reaches the
        // array.
        String rsp = "{\"code\":0,\"data\":{\"channel_code\":\"gp\",\"vip\":true,\"nodes\":[{\"host\":\"a\",\"port\":1},{\"host\":\"b\",\"port\":2}]}}";
        assertEquals(0, JsonUtils.getInt(rsp, "code"));
        assertEquals("gp", JsonUtils.getString(rsp, "data", "channel_code"));
        assertTrue(JsonUtils.getBoolean(rsp, "data", "vip"));
        List<Node> nodes = JsonUtils.getList(rsp, Node.class, "data", "nodes");
        assertEquals(2, nodes.size());
        assertEquals("b", nodes.get(1).host);
        // With no path the whole string is read as the object.
        Node node = JsonUtils.getValue("{\"host\":\"c\",\"port\":3}", Node.class);
        assertEquals(3, node.port);
        assertEquals(3, JsonUtils.getValue(JsonUtils.toJsonString(node), Node.class).port);
        // A plain string is expected back unchanged, without JSON quotes.
        assertEquals("text", JsonUtils.toJsonString("text"));
        // A missing key and unparsable input are both expected to give null rather than throw.
        assertNull(JsonUtils.getValue(rsp, String.class, "data", "missing"));
        assertNull(JsonUtils.getValue("not json", Node.class, "host"));
    }

    @Test
    public void jsonArraysOfValuesAndListsByKey() {
        String rsp = "{\"data\":{\"tags\":[\"a\",\"b c\"],\"ports\":[1,2],\"nodes\":[{\"host\":\"a\"},{\"host\":\"b\"}]}}";
        assertEquals(Arrays.asList("a", "b c"), JsonUtils.getList(rsp, String.class, "data", "tags"));
        // JSON numbers must come back as Integer for the list equality to hold.
        assertEquals(Arrays.asList(1, 2), JsonUtils.getList(rsp, Integer.class, "data", "ports"));
        // With raw List.class and no element type, each object in the array comes back as a Map.
        List<?> nodes = JsonUtils.getValue(rsp, List.class, "data", "nodes");
        assertEquals("b", ((Map<?, ?>) nodes.get(1)).get("host"));
    }

    @Test
    public void friendlyTimeSteps() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.friendlyTime(now));
        // 150,000 ms is 2.5 minutes and expects 2; 240,000 ms is 4 minutes and expects 3; 6
        // minutes expects 5. So the label is not simply the whole minutes elapsed.
        assertEquals("2分钟前", DateUtils.friendlyTime(now - 150_000));
        assertEquals("3分钟前", DateUtils.friendlyTime(now - 240_000));
        assertEquals("5分钟前", DateUtils.friendlyTime(now - 6 * 60_000));
        assertEquals("1小时前", DateUtils.friendlyTime(now - 90 * 60_000));
        // A 10-digit value is multiplied by 1000.
        assertEquals(1600000000000L, DateUtils.normalizeMillis(1600000000L));
    }

    @Test
    public void stringRules() {
        assertEquals(12, StringUtils.toInt("12"));
        // Non-numeric text is expected to give 0 rather than throw.
        assertEquals(0, StringUtils.toInt("x"));
        assertEquals("5", StringUtils.getQueryParam("http://h/p?id=5&t=1", "id"));
        // A url with no query gives "", not null.
        assertEquals("", StringUtils.getQueryParam("http://h/p", "id"));
        // a and b count 1 each, so the CJK character counts 2.
        assertEquals(4, StringUtils.getByteLength("a中b"));
        assertEquals("a,b,a", StringUtils.join(Arrays.asList("a", "b", "a"), ","));
        // Empty items are skipped, while the duplicate "a" in the line above is kept.
        assertEquals("a,b", StringUtils.join(Arrays.asList("a", "b", ""), ","));
        assertEquals("【a】《b》", StringUtils.toFullWidthBrackets("[a]<b>"));
    }

    @Test
    public void iniFileRoundTrip() {
        IniFile ini = new IniFile();
        ini.put("server", "host", "example.org");
        // Stored as an int; after the round trip the value's toString gives "8388".
        ini.put("server", "port", 8388);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ini.save(out);
        IniFile read = new IniFile(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("example.org", read.get("server", "host"));
        assertEquals("8388", read.get("server", "port").toString());
        // The three-argument get returns the default for a missing key, while a missing section
        // gives null.
        assertEquals("def", read.get("server", "none", "def"));
        assertNull(read.get("other", "host"));
    }

    @Test
    public void iniValuesWithEqualsAndKeysBeforeASection() {
        // A key appears before any section header, and two values contain '='. The assertions
        // expect each value to keep everything after its first '='.
        String text = "loose=1\n[server]\nurl=http://h/p?a=1&b=2\nkey=YWI=\n";
        IniFile ini = new IniFile(new ByteArrayInputStream(text.getBytes()));
        assertEquals("http://h/p?a=1&b=2", ini.get("server", "url"));
        assertEquals("YWI=", ini.get("server", "key"));
    }

    @Test
    public void usageStatsCoverTheCallTimeSumBucketsAndOpenNoScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no stats yet the time is 0, and the next line checks that the query started no
        // activity.
        assertEquals(0, UsageStatsUtils.getForegroundTime(app));
        assertNull(shadowOf(app).getNextStartedActivity());
        Thread.sleep(5);
        long now = System.currentTimeMillis();
        long day = 24 * 60 * 60_000L;
        ShadowUsageStatsManager usm = shadowOf(app.getSystemService(UsageStatsManager.class));
        // A bucket from two days ago to one day ago still counts: 2000 + 1000 = 3000 is expected
        // below.
        usm.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(app.getPackageName())
                .setFirstTimeStamp(now - 2 * day).setLastTimeStamp(now - day).setTotalTimeInForeground(2000).setLastTimeUsed(now - day).build());
        usm.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(app.getPackageName())
                .setFirstTimeStamp(now - 1).setLastTimeStamp(now).setTotalTimeInForeground(1000).setLastTimeUsed(now - 1).build());
        // Has no foreground time, so it adds nothing to the app's sum; its lastTimeUsed of now is
        // later than the app's now - 1.
        usm.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName("org.other")
                .setFirstTimeStamp(now - 1).setLastTimeStamp(now).setLastTimeUsed(now).build());
        assertEquals("org.other", UsageStatsUtils.getForegroundPackage(app));
        assertEquals(3000, UsageStatsUtils.getForegroundTime(app));
    }

    @Test
    public void randomViewLandsInsideARootBelowTheTopWithItsOwnParams() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        FrameLayout root = new FrameLayout(app);
        parent.addView(root, new FrameLayout.LayoutParams(100, 100));
        // The root sits at top 500 in its parent, yet the margin checked below stays within
        // 0..100. So the position is relative to the root's own 100px height, not to its offset.
        root.layout(0, 500, 100, 600);
        View view = new View(app);
        ViewUtils.addViewRandomly(root, view);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertTrue(lp.topMargin >= 0 && lp.topMargin <= 100);
        // The view gets its own LayoutParams, and the root's margin is left at 0.
        assertNotSame(root.getLayoutParams(), lp);
        assertEquals(0, ((FrameLayout.LayoutParams) root.getLayoutParams()).topMargin);
    }

    @Test
    public void emptyListViewHasNoHeight() {
        Application app = RuntimeEnvironment.getApplication();
        ListView list = new ListView(app);
        list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        // Even with a divider height of 4, no rows means 0, so the dividers are not counted on
        // their own.
        list.setDividerHeight(4);
        assertEquals(0, ViewUtils.getListViewHeight(list));
    }
}
