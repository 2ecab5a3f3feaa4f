package com.zalnedex.angelvpn.code.common;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.valnorex.framework.app.ConfigEnitity;
import com.valnorex.framework.app.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zalnedex.angelvpn.AppTestSupport;
import com.zalnedex.angelvpn.base.BaseMvpFragment;
import com.zalnedex.angelvpn.code.RootActivity;
import com.zalnedex.angelvpn.code.login.LoginFragment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's tests that need a user: the config, and a device login made through the app's account presenter. */
public abstract class SignedInTest extends AppTestSupport {

    /** The login page (the root page), after a device login (/accounts/login) stored the user and its cookie. */
    public static RootActivity signIn() throws InterruptedException, IOException {
        // the app's config, as the guide stores it (/config)
        String config = new OkHttpClient().newCall(new Request.Builder().url(server.getUrl() + "/config")
                .post(new FormBody.Builder().build()).build()).execute().body().string();
        // The config is the "data" member of the answer, without its envelope.
        UserSession.setConfig(new Gson().fromJson(JsonParser.parseString(config).getAsJsonObject().get("data"), ConfigEnitity.class));
        RootActivity root = openPage(LoginFragment.class);
        // The login page has to be shown before its presenter is used.
        settle();
        ((BaseMvpFragment<?>) root.getCurrentFragment()).newAccountPresenter().login();
        // 800 ms lets the login answer arrive and the user and cookie be stored.
        idle(800);
        return root;
    }

    /** Opens the page from the current one, as the app does, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(RootActivity root, Class<T> page) throws InterruptedException {
        root.startPage(page);
        settle();
        // The unchecked cast assumes startPage made the page current. Any other fragment fails
        // with ClassCastException at the caller's assignment.
        return (T) root.getCurrentFragment();
    }

    /** Pages show 100 ms after they are added (AbsFragment.scheduleShowPage): the clock is moved on. */
    public static void settle() throws InterruptedException {
        // Moving the looper clock 500 ms passes the 100 ms show delay. The wall-clock idle then
        // lets network answers be posted.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        idle(300);
    }

    /** The dialog's inputs, in order, filled with the given texts; then its confirm button pressed. */
    public static void submit(Dialog dialog, int enterId, String... texts) {
        List<EditText> edits = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), edits);
        // Passing more texts than visible inputs throws IndexOutOfBoundsException; inputs beyond
        // the texts keep their content.
        for (int i = 0; i < texts.length; i++) edits.get(i).setText(texts[i]);
        dialog.findViewById(enterId).performClick();
    }

    private static void collect(View v, List<EditText> out) {
        // Subtrees that are not VISIBLE are skipped, so the indexes count only inputs the user can
        // see.
        if (v.getVisibility() != View.VISIBLE) return;
        // Depth-first traversal, so the inputs come in layout order.
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
