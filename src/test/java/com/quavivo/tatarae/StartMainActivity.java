/*
 * Launches MainActivity once with the same media-player hooks as the tests and prints its starting
 * state instead of asserting it. The create listener collects players in creation order, so the
 * music player is taken as the first one created during setup. The views are read straight after
 * setup has resumed the activity, so the output shows the screen before any page finishes loading.
 */
package com.quavivo.tatarae;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: launches MainActivity as the launcher does, with Robolectric as Android's host, and
 * prints what the screen holds. Surefire's default includes skip it; run it with
 * {@code mvn -B test -Dtest=StartMainActivity}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMainActivity {

    @Test
    public void start() {
        // The host's part: Robolectric decodes no audio, so it is told how long each sound lasts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The listener has to be in place before setup, which is when the activity creates its
        // players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        // Index 0 is the music player because it is created before the click player.
        MediaPlayer music = players.get(0);
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("JavaScript on: " + webView.getSettings().getJavaScriptEnabled()
                + ", DOM storage on: " + webView.getSettings().getDomStorageEnabled());
        System.out.println("Progress bar: " + shown(progressBar) + " at " + progressBar.getProgress());
        System.out.println("Sound icon: " + shown(activity.findViewById(R.id.sound_icon))
                + ", volume seek bar: " + shown(activity.findViewById(R.id.volume_seekbar)));
        System.out.println("Music playing: " + music.isPlaying() + ", looping: " + music.isLooping());
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both print as hidden.
     */
    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
