/*
 * Checks that CrashHandler writes one report file holding device info and the full cause chain
 * while enabled. Once disabled, it declines the exception and writes nothing more.
 */
package com.valnorex.framework.crash;

import static org.junit.Assert.*;

import android.os.Environment;

import com.valnorex.basiclib.utilcode.util.PathUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void writesTheReportWithDeviceInfoAndStackUnlessDisabled() throws Exception {
        // Marks external storage as mounted so that the report can be written under the default
        // dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CrashHandler.setEnabled(true);
        // The cause has its own message, so the report must hold both exception lines.
        assertTrue(CrashHandler.getInstance().handleException(new IllegalStateException("boom", new RuntimeException("root"))));

        // Counts only the files named with the "crash-" prefix in the default dir.
        File[] reports = new File(PathUtils.getDefaultDir()).listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, reports.length);
        // The report name must not contain a colon.
        assertFalse(reports[0].getName().contains(":"));
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(report.contains("versionName="));
        assertTrue(report.contains("MODEL="));
        assertTrue(report.contains("IllegalStateException: boom"));
        assertTrue(report.contains("RuntimeException: root"));

        CrashHandler.setEnabled(false);
        // Disabled, handleException returns false and must add no second report.
        assertFalse(CrashHandler.getInstance().handleException(new IllegalStateException("ignored")));
        assertEquals(1, new File(PathUtils.getDefaultDir()).listFiles((dir, name) -> name.startsWith("crash-")).length);
    }
}
