/*
 * Drives AndroidBridge from a text script by reflection. Each setUnity... setter first gets a
 * proxy that prints Interface.method(args). Then each script line names a public AndroidBridge
 * method and its arguments, which are converted by parameter type, and any non-void result is
 * printed. Blank lines are skipped, and wait lines advance both real time and the main looper. At
 * the end the latest tip dialog, if any was shown, is printed with its title and message.
 */
package com.cyretro.unity.androidbridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.yyxx.buin.activity.MyMainActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the Unity game's part, with Robolectric as the Android host: launches the game's activity,
 * hands the bridge a printing listener through each setUnity...Listener setter, then makes the
 * calls of the file named by the system property "calls", one a line ("wait MS" lets time pass).
 * mvn -q test -Dtest=UnityHostExample -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // Sends all Android log output, including the Unity messages, to standard output next to
        // the listener lines.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MyMainActivity.class).setup();
        AndroidBridge bridge = AndroidBridge.getInstance();
        for (Method setter : AndroidBridge.class.getMethods()) {
            if (setter.getName().startsWith("setUnity")) {
                // Takes each setter's first parameter type as the listener interface the proxy
                // must implement.
                Class<?> type = setter.getParameterTypes()[0];
                setter.invoke(bridge, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                        (proxy, method, args) -> {
                            System.out.println(type.getSimpleName() + "." + method.getName() + "("
                                    + (args == null ? "" : Arrays.stream(args).map(String::valueOf)
                                            .collect(Collectors.joining(", "))) + ")");
                            return null;
                        }));
            }
        }
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            String[] words = line.trim().split("\\s+");
            // A blank line splits to a single empty word, so it is skipped.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("wait")) {
                long millis = Long.parseLong(words[1]);
                // Time passes on both clocks: a real sleep for code that reads the wall clock, and
                // looper idling for delayed posts.
                Thread.sleep(millis);
                ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
                continue;
            }
            // Picks the first method getMethods returns with that name and argument count, so
            // "showRewardedVideo Home" selects the one-argument form and a bare
            // "showRewardedVideo" selects the no-argument one.
            Method method = Arrays.stream(AndroidBridge.class.getMethods())
                    .filter(m -> m.getName().equals(words[0]) && m.getParameterCount() == words.length - 1)
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("no such call: " + line));
            Object[] values = new Object[words.length - 1];
            for (int i = 0; i < values.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                String word = words[i + 1];
                // Converts each word by parameter type: int, boolean, String[] from
                // comma-separated text, or else the word itself, e.g. "init appKey
                // REWARDED_VIDEO,INTERSTITIAL"; a word can't contain spaces, since lines split on
                // whitespace.
                values[i] = type == int.class ? Integer.valueOf(word)
                        : type == boolean.class ? Boolean.valueOf(word)
                        : type == String[].class ? word.split(",") : word;
            }
            Object result = method.invoke(bridge, values);
            if (method.getReturnType() != void.class) {
                System.out.println(words[0] + " -> " + result);
            }
        }
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        if (tip != null) {
            System.out.println("Tip dialog: " + shadowOf(tip).getTitle() + " / " + shadowOf(tip).getMessage());
        }
    }
}
