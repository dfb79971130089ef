/*
 * Shows a full-screen WebView game page with looping background music and a volume control.
 * setupWebView loads the page, and CustomWebViewClient checks each navigation URL, sets
 * isSpielerPageActive and shows or hides the sound button and volume seek bar to match. The sound
 * button reacts only while that flag is set: it plays a click, opens a popup menu and reveals the
 * seek bar, whose progress sets the music volume. Lifecycle callbacks start, pause and release the
 * two players.
 */
package com.quavivo.tatarae;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private MediaPlayer mediaPlayer; // Background music player
    private MediaPlayer clickSoundPlayer;
    private SeekBar volumeSeekBar;

    /**
     * Shared between the web client, which writes it on each navigation, and the sound button
     * listener, which reads it; it stays false until a matching URL is loaded.
     */
    private boolean isSpielerPageActive = false; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide system UI elements
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request comes before setContentView because Android only accepts window
        // feature requests before content is added.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_main);

        // Setup progressBar
        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(50);

        setupWebView();
        setupBackButtonHandler();
        setupMediaPlayers();
        // This runs after setupMediaPlayers, but that is fine because the sound button listener
        // reads volumeSeekBar only when clicked, after this has assigned it.
        setupVolumeSeekBarListener();
    }

    private void setupWebView() {
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new CustomWebViewClient());
        webView.loadUrl("https://game.example");
    }

    private void setupMediaPlayers() {
        // Initialize and play background music
        mediaPlayer = MediaPlayer.create(this, R.raw.delta);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        // Initialize the click sound MediaPlayer
        clickSoundPlayer = MediaPlayer.create(this, R.raw.click_sound);

        // Setup click listener on the sound icon
        ImageButton soundIcon = findViewById(R.id.sound_icon);
        soundIcon.setOnClickListener(view -> {
            // Clicks while the flag is false do nothing, so the menu and seek bar appear only on
            // the matching page.
            if (isSpielerPageActive) {
                playClickSound(); // Play click sound when the page is active
                showPopupMenu(view);
                volumeSeekBar.setVisibility(View.VISIBLE); // Show the seek bar
            }
        });
    }

    private void setupVolumeSeekBarListener() {
        volumeSeekBar = findViewById(R.id.volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateVolume(progress); // Update the volume based on SeekBar progress
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Initially hide the seek bar
        volumeSeekBar.setVisibility(View.GONE);
    }

    private void playClickSound() {
        if (clickSoundPlayer != null) {
            clickSoundPlayer.start(); // Play the click sound
        }
    }

    /**
     * Divides progress by 100 to get a gain, so progress 50 gives 0.5f, which is applied to both
     * left and right channels; nothing happens if the music player is null.
     */
    private void updateVolume(int progress) {
        // Adjust the background music volume based on the seek bar progress
        float volume = progress / 100.0f;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume); // Set the volume for background music
        }
    }

    private void showPopupMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.sound_options_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id != R.id.increase_volume && id != R.id.decrease_volume && id != R.id.mute) {
                int muteClick = R.id.mute_click;
            }
            return true;
        });

        popupMenu.show();
    }

    private void setupBackButtonHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back first steps through the WebView history and closes the activity only when
                // there is no page to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Resumes the music each time the activity becomes visible, including the first start right
     * after onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Pauses rather than stops, so onStart can resume from the same position.
     */
    @Override
    protected void onStop() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Music is stopped and then released; after this neither player may be used again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (clickSoundPlayer != null) {
            clickSoundPlayer.release();
        }
        super.onDestroy();
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Any URL containing this substring counts as a match, whatever comes before or after
            // it.
            isSpielerPageActive = url.contains("/spieler?t=2"); 

            // Показать/скрыть кнопку звука в зависимости от страницы
            findViewById(R.id.sound_icon).setVisibility(isSpielerPageActive ? View.VISIBLE : View.GONE);

            // Показать/скрыть ползунок громкости в зависимости от страницы
            findViewById(R.id.volume_seekbar).setVisibility(isSpielerPageActive ? View.VISIBLE : View.GONE);

            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden after the first page finishes, and nothing in this class
            // makes it visible again.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Passes every request on to the default handling unchanged.
            return super.shouldInterceptRequest(view, request);
        }
    }
}
