/*
 * Tests AndroidBridge by checking the order and arguments of listener callbacks and the raw
 * messages passed to UnityPlayer.UnitySendMessage. Before each test the bridge gets fresh listener
 * registrations, its banner flag is cleared and its rewarded-video disk cache entry removed, so
 * results don't depend on test order. The system properties that gamelib.GameApi reads switch
 * video readiness and skipping, and they are cleared after each test. Delayed callbacks are fired
 * by idling the Robolectric main looper, and some calls are made from a separate thread to match
 * how the game calls in.
 */
package com.cyretro.unity.androidbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.unity3d.player.UnityPlayer;
import com.yyxx.buin.activity.MyMainActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the Unity game's part: launches the game's activity, hands the bridge one recording
 * listener for every kind it calls, and reads the Unity messages from the UnityPlayer log.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {
    /**
     * Each proxy call appends the method name plus its argument in parentheses, e.g.
     * onRewardedVideoAvailabilityChanged(instance7); calls without arguments appear as the bare
     * name.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * One proxy implements all six listener interfaces, so every setter can take the same object
     * cast to its type; returning null is enough because every method of these interfaces is void.
     */
    private final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { UnityInitializationListener.class, UnityRewardedVideoListener.class,
                    UnityInterstitialListener.class, UnitySegmentListener.class, UnityBannerListener.class,
                    UnityImpressionDataListener.class },
            (proxy, method, args) -> {
                // Only args[0] is recorded, which covers every method here since none takes more
                // than one argument.
                calls.add(method.getName() + (args == null ? "" : "(" + args[0] + ")"));
                return null;
            });
    private MyMainActivity activity;
    private AndroidBridge bridge;

    @Before
    public void launchGame() {
        // setup() runs onCreate, which sets MyMainActivity.sInstance and, through the UnityPlayer
        // constructor, UnityPlayer.currentActivity; eventsWithoutAUnityActivityAreDropped relies
        // on the next launch restoring it.
        activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        bridge = AndroidBridge.getInstance();
        bridge.setUnityInitializationListener((UnityInitializationListener) listener);
        bridge.setUnityRewardedVideoListener((UnityRewardedVideoListener) listener);
        bridge.setUnityInterstitialListener((UnityInterstitialListener) listener);
        bridge.setUnitySegmentListener((UnitySegmentListener) listener);
        bridge.setUnityBannerListener((UnityBannerListener) listener);
        // Setting the impression listener fires it at once (see
        // impressionListenerHearsReadyThenSuccessAtOnce), which is why calls is cleared only after
        // all setters have run.
        bridge.setUnityImpressionDataListener((UnityImpressionDataListener) listener);
        // Reset directly so bannersLoadOnceUntilDestroyed sees its first load as new, whichever
        // test ran before.
        bridge.mIsBannerLoaded = false;
        // Drops the disk cache entry under the bridge's rewarded-video key so a show from an
        // earlier test doesn't carry over.
        CacheDiskUtils.getInstance().remove(bridge.mShowRewardedVideoCacheKey);
        calls.clear();
    }

    @After
    public void resetAdSdk() {
        // Clears both switches so a no-video or skipped-video test can't affect the next one.
        System.clearProperty("gamelib.noVideo");
        System.clearProperty("gamelib.videoSkipped");
    }

    private static List<String> unityMessages() {
        // Each entry reads GameObject.method(message), as UnityPlayer.UnitySendMessage formats it.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due, so delayed
        // callbacks fire without real waiting.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Makes a call as the game does, from Unity's engine thread, which has no message loop. */
    private static void onEngineThread(Runnable call) throws Exception {
        // A one-slot array lets the handler lambda pass the error back to the test thread.
        Throwable[] thrown = new Throwable[1];
        Thread engine = new Thread(call);
        // Without this handler an exception on the worker would only be printed; capturing it and
        // rethrowing after join makes it fail the test.
        engine.setUncaughtExceptionHandler((thread, error) -> thrown[0] = error);
        engine.start();
        // join waits for the call to return, so anything it posts to the main looper is queued
        // before the test idles.
        engine.join();
        if (thrown[0] != null)
            throw new AssertionError(thrown[0]);
    }

    /** The JSON argument of a recorded call or Unity message, written as name(json). */
    private static JSONObject payload(String call) throws Exception {
        // Takes the text between the first '(' and the last character, e.g.
        // onRewardedVideoAdRewarded({"placement_name":"Home"}) yields that object; the call must
        // end with ')'.
        return new JSONObject(call.substring(call.indexOf('(') + 1, call.length() - 1));
    }

    @Test
    public void startRecordsTheGameActivity() {
        assertSame(activity, MyMainActivity.sInstance);
        assertSame(activity, bridge.getUnityActivity());
    }

    @Test
    public void impressionListenerHearsReadyThenSuccessAtOnce() {
        // Setting the listener a second time fires the pair again, since setup cleared the first
        // firing.
        bridge.setUnityImpressionDataListener((UnityImpressionDataListener) listener);
        assertEquals(Arrays.asList("onImpressionDataReady({})", "onImpressionSuccess({})"), calls);
    }

    @Test
    public void initReportsInitializedAfterHalfASecond() throws Exception {
        // Expected: nothing at 499 ms and the completion callback once the clock reaches 500 ms,
        // so the report is posted to the main looper with that delay even though init ran on a
        // thread without a looper.
        onEngineThread(() -> bridge.init("appKey"));
        idle(499);
        assertTrue(calls.isEmpty());
        idle(1);
        assertEquals(Arrays.asList("onSdkInitializationCompleted"), calls);
    }

    @Test
    public void initWithAdUnitsSendsTheInitMessagesAfterThreeSeconds() throws Exception {
        // With ad units the delay is 3000 ms and three callbacks arrive together;
        // onSegmentRecieved gets an empty string, recorded as ().
        onEngineThread(() -> bridge.init("appKey", new String[] { "REWARDED_VIDEO", "INTERSTITIAL" }));
        idle(2999);
        assertTrue(calls.isEmpty());
        idle(1);
        assertEquals(Arrays.asList("onSdkInitializationCompleted", "onImpressionSuccess({})", "onSegmentRecieved()"),
                calls);
    }

    @Test
    public void rewardedVideoForAPlacementIsRewarded() throws Exception {
        // Runs on the test thread and completes at once: started, ended, then rewarded with
        // placement JSON whose placement_name is Home, then closed.
        bridge.showRewardedVideo("Home");
        assertEquals(Arrays.asList("onRewardedVideoAdStarted", "onRewardedVideoAdEnded"), calls.subList(0, 2));
        assertTrue(calls.get(2).startsWith("onRewardedVideoAdRewarded("));
        assertEquals("Home", payload(calls.get(2)).getString("placement_name"));
        assertEquals("onRewardedVideoAdClosed", calls.get(3));
        assertEquals(4, calls.size());
    }

    @Test
    public void rewardedVideoIsRewarded() {
        // Without a placement the reward comes second, before ended, unlike the placement form,
        // where it comes after ended.
        bridge.showRewardedVideo();
        assertEquals(4, calls.size());
        assertEquals("onRewardedVideoAdStarted", calls.get(0));
        assertTrue(calls.get(1).startsWith("onRewardedVideoAdRewarded({"));
        assertEquals(Arrays.asList("onRewardedVideoAdEnded", "onRewardedVideoAdClosed"), calls.subList(2, 4));
    }

    @Test
    public void noVideoShowsTheTipAndFailsInBothForms() throws Exception {
        // With no video ready, the tip dialog appears on the activity, yet listeners still get a
        // full started, ended, failed, closed sequence.
        System.setProperty("gamelib.noVideo", "true");
        bridge.showRewardedVideo();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        assertEquals("暂无网络", shadowOf(tip).getTitle().toString());
        assertEquals("请稍后再试", shadowOf(tip).getMessage().toString());
        bridge.showRewardedVideo("Home");
        // Calls 0 to 3 come from the no-argument show and 4 to 7 from the placement show; both
        // failures carry placement_name equal to the literal text placementName, not Home.
        for (int start : new int[] { 0, 4 }) {
            assertEquals(Arrays.asList("onRewardedVideoAdStarted", "onRewardedVideoAdEnded"),
                    calls.subList(start, start + 2));
            assertTrue(calls.get(start + 2).startsWith("onRewardedVideoAdShowFailed({"));
            assertEquals("placementName", payload(calls.get(start + 2)).getString("placement_name"));
            assertEquals("onRewardedVideoAdClosed", calls.get(start + 3));
        }
        assertEquals(8, calls.size());
    }

    @Test
    public void videoClosedEarlyFailsInsteadOfRewarding() {
        // A skipped video turns the reward into a show failure in both forms, at index 1 in the
        // no-argument order and at index 6 (4 + 2) in the placement order.
        System.setProperty("gamelib.videoSkipped", "true");
        bridge.showRewardedVideo();
        bridge.showRewardedVideo("Home");
        assertTrue(calls.get(1).startsWith("onRewardedVideoAdShowFailed("));
        assertTrue(calls.get(6).startsWith("onRewardedVideoAdShowFailed("));
        assertEquals(8, calls.size());
    }

    @Test
    public void rewardedVideoIsGuardedForThreeSeconds() throws Exception {
        bridge.showRewardedVideo();
        // The second show within the window adds no calls.
        bridge.showRewardedVideo();
        assertEquals(4, calls.size());
        // Real sleep rather than looper idling, because the test relies on wall-clock time
        // passing; 4100 ms clears the 3 s window, so the next show adds four more calls.
        Thread.sleep(4100);
        bridge.showRewardedVideo();
        assertEquals(8, calls.size());
    }

    @Test
    public void demandOnlyLoadReportsAvailability() {
        // The demand-only load reports availability with the instance id as its argument.
        bridge.loadISDemandOnlyRewardedVideo("instance7");
        assertEquals(Arrays.asList("onRewardedVideoAvailabilityChanged(instance7)"), calls);
    }

    @Test
    public void interstitialIsReadyThenClosesAfterItsShow() throws Exception {
        // The load reports ready; the show from the engine thread calls GameApi.postShowInter
        // once, which leaves one GameApi log entry, and reports opened at once.
        bridge.loadInterstitial();
        onEngineThread(() -> bridge.showInterstitial());
        assertEquals(1, ShadowLog.getLogsForTag("GameApi").size());
        assertEquals(Arrays.asList("onInterstitialAdReady", "onInterstitialAdOpened"), calls);
        // Shown and closed arrive together once the looper clock reaches 1200 ms.
        idle(1199);
        assertEquals(2, calls.size());
        idle(1);
        assertEquals(Arrays.asList("onInterstitialAdReady", "onInterstitialAdOpened", "onInterstitialAdShowSucceeded",
                "onInterstitialAdClosed"), calls);
    }

    @Test
    public void interstitialForAPlacementSendsFourUnityMessages() {
        // Checks raw Unity messages rather than listener calls: four in this order, two of them
        // rewarded-video events.
        bridge.showInterstitial("Level");
        assertEquals(1, ShadowLog.getLogsForTag("GameApi").size());
        assertEquals(Arrays.asList("IronSourceEvents.onRewardedVideoAvailabilityChanged(true)",
                "IronSourceEvents.onRewardedVideoAdLoadedDemandOnly(1)", "IronSourceEvents.onInterstitialAdOpened()",
                "IronSourceEvents.onInterstitialAdClosed()"), unityMessages());
    }

    @Test
    public void bannersLoadOnceUntilDestroyed() {
        // The six-argument load also calls the banner listener; the later five-argument loads,
        // made while a banner is loaded, send nothing more to Unity.
        bridge.loadBanner("BANNER", 1, 0, 0, "Main", true);
        assertEquals(Arrays.asList("onBannerAdLoaded"), calls);
        List<String> loaded = Arrays.asList("IronSourceEvents.onBannerAdLoaded()",
                "IronSourceEvents.onBannerAdScreenPresented()");
        bridge.loadBanner("BANNER", 1, 0, 0, "Main");
        bridge.loadBanner("BANNER", 1, 0, 0, "Main");
        assertEquals(loaded, unityMessages());
        // destroyBanner clears the loaded state, so the next load sends the same two messages
        // again, at indexes 2 and 3.
        bridge.destroyBanner();
        bridge.loadBanner("BANNER", 1, 0, 0, "Main");
        assertEquals(4, unityMessages().size());
        assertEquals(loaded, unityMessages().subList(2, 4));
    }

    @Test
    public void eventsGoToUnityWithTheirPayloads() throws Exception {
        // Payload formats: the load failure wraps its argument as [7, ], a null segment becomes
        // empty text, and credits become a JSON object whose values are all strings.
        bridge.onRewardedVideoAdLoadFailed("7");
        bridge.onSegmentReceived(null);
        bridge.onOfferwallAdCredited(5, 20, true);
        List<String> messages = unityMessages();
        assertEquals(Arrays.asList("IronSourceEvents.onRewardedVideoAdLoadFailedDemandOnly([7, ])",
                "IronSourceEvents.onSegmentReceived()"), messages.subList(0, 2));
        String credited = messages.get(2);
        assertTrue(credited.startsWith("IronSourceEvents.onOfferwallAdCredited("));
        JSONObject credits = payload(credited);
        assertEquals("5", credits.getString("credits"));
        assertEquals("20", credits.getString("totalCredits"));
        assertEquals("true", credits.getString("totalCreditsFlag"));
    }

    @Test
    public void eventsWithoutAUnityActivityAreDropped() {
        // With no Unity activity nothing reaches UnityPlayer.UnitySendMessage; the next test's
        // launch sets the activity again.
        UnityPlayer.currentActivity = null;
        bridge.onInterstitialAdReady();
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void queriesAndSettingsAnswerAsWritten() {
        // Expected answers: available, ready, capped and setDynamicUserId all true; interstitial
        // capped and demand-only ready false; no placement info and an empty advertiser id.
        assertTrue(bridge.isRewardedVideoAvailable() && bridge.isInterstitialReady()
                && bridge.isRewardedVideoPlacementCapped("Home") && bridge.setDynamicUserId("player1"));
        assertTrue(!bridge.isInterstitialPlacementCapped("Level") && !bridge.isISDemandOnlyInterstitialReady("7"));
        assertEquals(null, bridge.getPlacementInfo("Home"));
        assertEquals("", bridge.getAdvertiserId());
        // setMetaData logs the value under a tag built from the key, here tag "setMetaData:
        // is_child_directed" with message false.
        bridge.setMetaData("is_child_directed", "false");
        assertEquals("false", ShadowLog.getLogsForTag("setMetaData: is_child_directed").get(0).msg);
    }

    @Test
    public void parsersTurnJsonIntoMapsAndErrorsIntoEvents() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "true");
        // Values of any JSON type come back as strings, e.g. 1 becomes "1" and true becomes
        // "true"; malformed JSON yields an empty map rather than an exception.
        assertEquals(expected, bridge.getHashMapFromJsonString("{\"a\":1,\"b\":true}"));
        assertTrue(bridge.getHashMapFromJsonString("{\"a\":").isEmpty());
        // For code 3 and message "error" the event text is just {}.
        assertEquals("{}", bridge.parseErrorToEvent(3, "error"));
    }
}
