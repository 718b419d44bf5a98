package com.valnevex.marketplace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnevex.stub.server.MarketplaceServer;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way the launcher does: the stand-in server, then the manifest's launcher
 * activity under the manifest's Application, following the screens it hands on to. Prints the
 * texts of the screen it stops on and writes target/screen.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Launches the launcher activity and follows each activity that a finishing screen starts. */
    public static Activity launch() throws Exception {
        MarketplaceServer.start();
        androidPlatformForRetrofit();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return follow(null, intent);
    }

    /**
     * Retrofit hands its callbacks to the main thread on Android, which it knows by the VM's name;
     * under Robolectric the JVM has another name. Its platform is chosen once, so this names the VM
     * as Android's while Retrofit's platform class loads, before the app's first Retrofit call.
     */
    static void androidPlatformForRetrofit() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StartApp.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Starts the intent's screen and each one that a finishing screen starts in turn. */
    public static Activity follow(Activity activity, Intent intent) throws Exception {
        for (int hop = 0; intent != null && hop < 8; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        return activity;
    }

    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Timed out waiting for the app");
    }

    /**
     * Signs in from the start as a dealer does: the sign-in form, then the hosted sign-in page that
     * the web login loads. The test plays the device's browser there: it posts the credentials to
     * the page and hands the redirect back to the web view. Returns the screen that follows.
     */
    public static Activity signIn(String username, String password) throws Exception {
        LoginActivity login = (LoginActivity) launch();
        login.usernameEditText.setText(username);
        login.passwordEditText.setText(password);
        login.loginButton.performClick();
        return webSignIn(login, username, password);
    }

    /** The hosted sign-in page that each sign-in of the form ends on, played as in signIn. Returns the next screen. */
    public static Activity webSignIn(LoginActivity login, String username, String password) throws Exception {
        WebView web = waitFor(() -> {
            Fragment page = login.getSupportFragmentManager().findFragmentByTag("OKTAWebViewFragment");
            WebView view = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.webView);
            return view != null && shadowOf(view).getLastLoadedUrl() != null ? view : null;
        });
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        page.setRequestMethod("POST");
        page.setDoOutput(true);
        page.getOutputStream().write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // As a browser, the web view keeps the session cookie that the page sets.
        android.webkit.CookieManager.getInstance().setCookie(page.getURL().toString(), page.getHeaderField("Set-Cookie"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location"));
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        return follow(login, next);
    }

    /**
     * Drops the app's process-wide singletons, as a new process would: Robolectric makes a new
     * Application for each test, but static fields live on. Call it after each test that launches.
     */
    public static void reset() {
        // The app's requests end with the test, so no answer reaches the next test's main looper.
        app.core.AppComponents components = app.core.AppComponents.instance;
        if (components != null && components.taskRunner != null) {
            java.util.concurrent.ExecutorService requests = (java.util.concurrent.ExecutorService) components.taskRunner.executor;
            requests.shutdownNow();
            ((java.util.concurrent.ExecutorService) components.taskRunner.scheduler).shutdownNow();
            try {
                requests.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ((android.os.Handler) components.taskRunner.mainHandler).removeCallbacksAndMessages(null);
        }
        app.core.AppComponents.instance = null;
        app.analytics2.AnalyticsTracker.instance = null;
        app.session2.UserSession.loggedOut = false;
        // The in-process broadcasts: the old Application's receivers would hear the next test's.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
    }

    public static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** The visible texts (or hints) under a view, a line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    /** The visible texts of an activity's window. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static void writeScreen(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        String texts = texts(activity);
        File png = new File("target/screen.png");
        writeScreen(activity, png);
        System.out.println("== " + activity.getClass().getName() + " ==\n" + texts + "== screen: " + png.getAbsolutePath());
    }
}
