/*
 * Gives the tests what Robolectric leaves out: a local ReaderServer started once and shared
 * through a static field, looper pumping with polling, running of started services and activities,
 * and reading of shown text and pixels. startServer must run before get or post, since both read
 * the reader.server property it sets. waitFor is the basis of the other waits: it idles the main
 * looper, checks, then sleeps, so replies from HTTP threads can post back.
 */
package com.raltetix.news.changchunrb;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReaderServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in on a free loopback port, waiting for the app, reading the screen. */
public final class TestSupport {
    private static ReaderServer server;

    private TestSupport() {
    }

    /** Starts the server stand-in once per JVM, points the app's HTTP layer at it and gives the device its id. */
    public static synchronized String startServer() throws Exception {
        if (server == null) {
            // Port 0; the address in use is read back through baseUrl.
            server = ReaderServer.start(0);
        }
        // each Robolectric sandbox has its own server: point the app at this one
        System.setProperty("reader.server", server.baseUrl());
        // the host's part: a device has an ANDROID_ID, Robolectric's has none
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "3b7f0c2a9e41d865");
        return server.baseUrl();
    }

    /** The server stand-in started by startServer (e.g. for the code its SMS carried to a phone). */
    public static ReaderServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 200 rounds with 25 ms sleeps, about 5 seconds plus the work done; on timeout it
        // returns false rather than throwing, so callers wrap it in assertTrue where it matters.
        for (int i = 0; i < 200; i++) {
            // Runs the tasks already queued on the main thread, so a result posted from another
            // thread is seen in the next check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** GET of a path on the server the app talks to now; the body. */
    public static String get(String path) throws Exception {
        // Needs startServer to have set reader.server first; otherwise the URL starts with the
        // text null.
        return read(new java.net.URL(System.getProperty("reader.server") + path).openConnection());
    }

    /** A form POST to the server the app talks to now, as the app's calls send it; the body. */
    public static String post(String path, String form) throws Exception {
        java.net.URLConnection c = new java.net.URL(System.getProperty("reader.server") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // With doOutput set, writing the body makes the connection send a POST.
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return read(c);
    }

    private static String read(java.net.URLConnection c) throws Exception {
        try (java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            // \A matches only at the start of input, so the single token is the whole body; an
            // empty body makes next throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Lets the app's HTTP calls in flight come back and run their callbacks (before screens are destroyed). */
    public static void settle() throws Exception {
        // Waits until the shared OkHttp client has no running calls, then one more idle runs the
        // callbacks they posted.
        waitFor(() -> com.raltetix.news.changchunrb.core.network.api.ApiServiceFactory.CLIENT.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Does the host's part for started services: creates each one and hands it its intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Loops until the queue is empty, so services started by another service run in the same
        // call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof IntentService) {
                // onHandleIntent is protected, so the abstract declaration is invoked by
                // reflection, which dispatches to the subclass; it runs on the test thread, not on
                // a worker thread.
                java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                // Flags 0 and start id 1, as for a first start.
                service.onStartCommand(intent, 0, 1);
            }
        }
    }

    /** Starts the activity that the given one started last, with its intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity also takes the intent off the queue; a mismatch fails with both
        // names in the message.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        // Built from the recorded intent, so the new activity's getIntent returns the extras the
        // caller set.
        return Robolectric.buildActivity(expected, next).setup().visible().get();
    }

    /** The texts of every shown TextView under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; order is depth-first, parents before their children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the window into target/screenshots/NAME.png (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap rejects a zero size when the window has not been laid
        // out.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File file = new File("target/screenshots/" + name + ".png");
        // Relative to the working directory; an existing folder is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
