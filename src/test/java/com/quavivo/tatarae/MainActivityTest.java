/*
 * Drives MainActivity under Robolectric and checks what it shows and plays at start, on links,
 * clicks, seek bar moves, finished pages, back presses and destroy. Before each test the shadow
 * media player gets fixed media info and a create listener, and only then is the activity set up,
 * so every player it creates lands in players in creation order. Tests reach the WebViewClient
 * through the shadow WebView and call it directly, with follow() standing in for a tapped link.
 * Views are looked up once after setup and shared by the test that follows.
 */
package com.quavivo.tatarae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The one URL the tests expect to show the sound controls; a test follows the same parameters
     * in swapped order and expects the controls hidden, so the match depends on this exact text.
     */
    private static final String PLAYER_PAGE = "https://game.example/spieler?t=2&x=1";

    /** The media players in the order MainActivity creates them: the music, then the click. */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private View soundIcon;
    private View volumeSeekBar;

    @Before
    public void startActivity() {
        // Both hooks must be set before setup(), since the players are created during it; every
        // source is reported as 60,000 ms long and ready after a 0 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // setup() runs the activity through create, start and resume, so each test begins with the
        // activity running and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        soundIcon = activity.findViewById(R.id.sound_icon);
        volumeSeekBar = activity.findViewById(R.id.volume_seekbar);
    }

    @Test
    public void startLoadsTheGameAndPlaysLoopingMusic() {
        assertEquals("https://game.example", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // The bar is expected at 50 before any page has finished.
        assertEquals(50, progressBar.getProgress());
        assertEquals(View.GONE, soundIcon.getVisibility());
        assertEquals(View.GONE, volumeSeekBar.getVisibility());
        assertTrue(music().isPlaying());
        assertTrue(music().isLooping());

        // Pausing and stopping must halt the music, and the restart path through resume must start
        // it again.
        controller.pause().stop();
        assertFalse(music().isPlaying());
        controller.restart().start().resume();
        assertTrue(music().isPlaying());
    }

    @Test
    public void onlyThePlayerPageShowsTheSoundControls() {
        // A true result means the client took the link over itself, and the last loaded URL then
        // shows it loaded the page into the WebView.
        assertTrue(follow(PLAYER_PAGE));
        assertEquals(PLAYER_PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, soundIcon.getVisibility());
        assertEquals(View.VISIBLE, volumeSeekBar.getVisibility());

        assertTrue(follow("https://game.example/spieler?x=1&t=2"));
        assertEquals(View.GONE, soundIcon.getVisibility());
        assertEquals(View.GONE, volumeSeekBar.getVisibility());
    }

    @Test
    public void soundIconPlaysTheClickAndShowsTheOptionsOnlyOnThePlayerPage() {
        // Off the player page a click must neither open the popup nor play the click sound.
        soundIcon.performClick();
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        assertFalse(clickSound().isPlaying());

        follow(PLAYER_PAGE);
        // The seek bar is hidden by hand so the click can be seen to show it again.
        volumeSeekBar.setVisibility(View.GONE);
        soundIcon.performClick();
        assertTrue(clickSound().isPlaying());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        Menu menu = popup.getMenu();
        // The four options must appear in exactly this order.
        assertEquals(4, menu.size());
        assertEquals(R.id.increase_volume, menu.getItem(0).getItemId());
        assertEquals(R.id.decrease_volume, menu.getItem(1).getItemId());
        assertEquals(R.id.mute, menu.getItem(2).getItemId());
        assertEquals(R.id.mute_click, menu.getItem(3).getItemId());
        assertEquals(View.VISIBLE, volumeSeekBar.getVisibility());
    }

    @Test
    public void seekBarSetsTheMusicVolume() {
        ((SeekBar) volumeSeekBar).setProgress(30);
        // Progress 30 must give 0.3 on both channels, a scale of progress divided by 100, with
        // 1e-6 allowed for float rounding.
        assertEquals(0.3f, shadowOf(music()).getLeftVolume(), 1e-6f);
        assertEquals(0.3f, shadowOf(music()).getRightVolume(), 1e-6f);
    }

    @Test
    public void firstFinishedPageHidesTheProgressBar() {
        // Called directly, because the shadow WebView records URLs without loading them, so no
        // page ever finishes on its own.
        client().onPageFinished(webView, "https://game.example");
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void backStepsThroughWebViewHistoryThenFinishes() {
        // While history exists, back must go back once and keep the activity; once history is
        // empty the goBack count stays at 1 and the activity finishes instead.
        shadowOf(webView).setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyReleasesBothPlayers() {
        controller.destroy();
        // END is the state a shadow player reaches after release, so both players must have been
        // released by destroy.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music()).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clickSound()).getState());
    }

    /**
     * Index 0 and 1 hold only because the activity creates the music player before the click
     * player; another creation order would swap these.
     */
    private MediaPlayer music() {
        return players.get(0);
    }

    private MediaPlayer clickSound() {
        return players.get(1);
    }

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    /** Follows a link as the WebView would, through MainActivity's WebViewClient. */
    private boolean follow(String url) {
        // The request is a main-frame GET with a user gesture, not a redirect and with no headers,
        // so the client sees an ordinary tapped link.
        return client().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        });
    }
}
