/*
 * Checks how consent gathering, the privacy options form and the banner, interstitial and rewarded
 * ads reach the page. It reads the scripts the app evaluates, its toasts and its log lines.
 * Offline runs rely on AdRequest.answer posting a network error and on FullScreenAd failing any
 * later show of an ad already shown. The timings and counts below follow from those posted
 * replies.
 */
package com.belrenex.ffhuachudajuntuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.belrenex.ffhuachudajuntuan.admob.FFAdmobManager;
import com.belrenex.ffhuachudajuntuan.admob.FFAdmobManagerCallback;
import com.belrenex.ffhuachudajuntuan.admob.FFCmpManager;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ConsentAndAdsTest extends AppTest {
    /**
     * Code 2 is AdRequest.ERROR_CODE_NETWORK_ERROR; the text is the load error's message in the
     * form the page receives it.
     */
    private static final String OFFLINE_FAILURE = "javascript:onRewardFailed(2, 'The ad request failed: the device isn#t online.')";

    @Test
    public void consentStatusReachesThePageAndItsPrivacyFormShows() {
        start();
        assertTrue(_page.toString(), _page.contains("javascript:updatePrivacyOptionsRequirementStatus(2)"));
        prompt("showPrivacyOptionsForm", null);
        idle();
        // No toast means the form answered without a FormError, which showPrivacyOptionsForm does
        // only when the requirement status is REQUIRED.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedConsentRequestSetsAdsUpAndIsRememberedForTheNextStart() {
        online(false);
        start();
        assertEquals(ConsentInformation.ERROR_CODE_INTERNET, FFCmpManager.getInstance().getGatherConsentError());
        assertTrue(_page.toString(), _page.contains(OFFLINE_FAILURE));
        // Offline, consent gathering fails but ads still load and report, and the log line for
        // immediate set-up is absent.
        assertFalse(setUpAtOnce());
        prompt("showPrivacyOptionsForm", null);
        idle();
        // The FormError posted when the status is not REQUIRED reaches the person as this toast.
        assertEquals("The privacy options form is not required.", ShadowToast.getTextOfLatestToast());

        newProcess();
        // Cleared so that setUpAtOnce sees only the second start's log lines; online(false) is
        // still in effect.
        ShadowLog.clear();
        start();
        assertTrue(setUpAtOnce());
    }

    @Test
    public void failedLoadsAreRetriedAfterTwoAndFourSecondsThenReported() {
        FFAdmobManager ads = spy(new FFAdmobManager());
        FFAdmobManager._instance = ads;
        online(false);
        start();
        ArgumentCaptor<FFAdmobManagerCallback> registered = ArgumentCaptor.forClass(FFAdmobManagerCallback.class);
        // The spy sat in _instance before start, so the callback the activity registered can be
        // captured and wrapped in a spy.
        verify(ads).registerCallback(registered.capture());
        FFAdmobManagerCallback reports = spy(registered.getValue());
        ads.registerCallback(reports);

        assertEquals(1, pageCalls("onRewardFailed"));
        assertEquals(OFFLINE_FAILURE, _page.get(_page.size() - 1));
        // Worked timeline: the first failure is reported at start, a retry at 2000 ms, and another
        // at 2000 + 4000 = 6000 ms. After that the all-tries callbacks fire for all three ad
        // kinds.
        idleFor(1999);
        assertEquals(1, pageCalls("onRewardFailed"));
        idleFor(1);
        assertEquals(2, pageCalls("onRewardFailed"));
        idleFor(3999);
        verify(reports, never()).onRewardedFailedToLoadWithAllTry();
        idleFor(1);
        assertEquals(3, pageCalls("onRewardFailed"));
        verify(reports).onBannerFailedToLoadWithAllTry();
        verify(reports).onInterstitialFailedToLoadWithAllTry();
        verify(reports).onRewardedFailedToLoadWithAllTry();

        // A minute on, nothing more is tried: three banner failures are logged, the first load and
        // two retries.
        idleFor(60000);
        assertEquals(3, pageCalls("onRewardFailed"));
        assertEquals(3, ShadowLog.getLogsForTag("FFMainAdmob-AdmobManager").stream()
                .filter(log -> log.msg.startsWith("bannerAd onAdFailedToLoad")).count());
    }

    @Test
    public void bannerShowsAtTheBottomHidesAndShowsOnceLoadedWhenAskedBefore() {
        start();
        FrameLayout webFrame = _activity.findViewById(R.id.web_frame);
        prompt("showBanner", null);
        assertTrue(webFrame.getChildAt(1) instanceof AdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) webFrame.getChildAt(1).getLayoutParams()).gravity);
        prompt("hideBanner", null);
        // Once hideBanner removes the AdView, only the WebView is left.
        assertEquals(1, webFrame.getChildCount());

        newProcess();
        online(false);
        start();
        webFrame = _activity.findViewById(R.id.web_frame);
        prompt("showBanner", null);
        assertEquals(1, webFrame.getChildCount());
        online(true);
        // The retry two seconds after the offline failure loads the banner, and it shows because
        // showBanner was asked for earlier.
        idleFor(2000);
        assertTrue(webFrame.getChildAt(1) instanceof AdView);
    }

    @Test
    public void interstitialShowsAndTheNextOneLoadsOnceDismissed() {
        start();
        prompt("showInterstitial", null);
        idle();
        prompt("showInterstitial", null);
        idle();
        // A second shown log needs a freshly loaded ad, since reusing one reports failed-to-show
        // instead.
        assertEquals(2, ShadowLog.getLogsForTag("TAG").stream()
                .filter(log -> log.msg.equals("interstitialAd The ad was shown.")).count());
    }

    @Test
    public void rewardedAdRewardsThePageOrReportsThatItWasNotReady() {
        start();
        prompt("showRewarded", null);
        idle();
        int earned = _page.indexOf("javascript:onUserEarnedReward(1, 'reward')");
        assertTrue(_page.toString(), earned >= 0);
        // RewardedAd rewards RewardItem(1, "reward"), and the dismissal right after it brings the
        // close call.
        assertEquals("javascript:onUserCloseReward()", _page.get(earned + 1));

        newProcess();
        online(false);
        start();
        prompt("showRewarded", null);
        idleFor(99);
        assertEquals(0, pageCalls("onRewardFailed(1001"));
        // The not-ready report comes exactly 100 ms after the request, not at once.
        idleFor(1);
        assertEquals("javascript:onRewardFailed(1001, 'The rewarded ad wasn#t ready yet.')", _page.get(_page.size() - 1));
    }

    private boolean setUpAtOnce() {
        // True when the immediate set-up line was logged after ShadowLog was last cleared.
        return ShadowLog.getLogsForTag("FFMainAdmob").stream().anyMatch(log -> log.msg.equals("canRequestAds initializeMobileAdsSdk"));
    }
}
