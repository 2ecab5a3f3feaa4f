package com.valnorex.framework.helper.sysapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.valnorex.basiclib.utilcode.util.PermissionUtils;
import com.valnorex.framework.helper.sysapp.listener.ActionListener;
import com.valnorex.framework.helper.sysapp.listener.ProviderListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysAppRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void grantedPhoneRequestStarts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        SysAppHelper.init(activity).createPhoneRequest().request(new ActionListener() {
            @Override
            public void onStart(String event) {
                events.add("start " + event);
            }

            @Override
            public void onStop(String event) {
                events.add("stop " + event);
            }
        });
        assertEquals(List.of("start android.permission-group.PHONE"), events);
    }

    @Test
    public void deniedStorageRequestReportsAFailedResult() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SysAppHelper.init(activity).createStorageRequest().request(new ProviderListener() {
            @Override
            public void onProviderEvent(String event) {
                events.add("granted " + event);
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onResult(int code, String message) {
                events.add(code + " " + message);
            }
        });
        Activity prompt = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        prompt.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(List.of("1 android.permission-group.STORAGE"), events);
        SysAppHelper.release();
    }
}
