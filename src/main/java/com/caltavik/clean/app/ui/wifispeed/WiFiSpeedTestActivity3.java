/*
 * onCreate wires the start button and shows the current network name. startTest disables the
 * button and runs measureMbps on a named thread, then posts the result to the main looper. There
 * the button is re-enabled and either the failure text or the formatted speed is shown.
 */
package com.caltavik.clean.app.ui.wifispeed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.clean.utils.ActivityUtils;
import com.caltavik.clean.utils.firebase.AppConfig;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.smooth.sweet.cleaner.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Wi-Fi speed test: downloads a payload from the server set by {@link AppConfig#getSpeedTestUrl()}
 * on a background thread, at most {@link #MAX_BYTES} bytes for at most {@link #MAX_MILLIS} ms, and
 * shows the download speed in Mbps with the name of the connected Wi-Fi network.
 */
public class WiFiSpeedTestActivity3 extends ToolBarActivity {
    private static final String TAG = "WiFiSpeedTest";
    static final int MAX_BYTES = 10 * 1024 * 1024;
    static final long MAX_MILLIS = 10000;
    /**
     * Bounds connecting and each single read, separately from MAX_MILLIS, which bounds the whole
     * download.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView wifiNameView;
    private TextView resultView;
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_speed_test);
        initActionBar(findViewById(R.id.speed_test_toolbar), getString(R.string.speed_test_title));

        wifiNameView = findViewById(R.id.speed_test_wifi_name);
        resultView = findViewById(R.id.speed_test_result);
        startButton = findViewById(R.id.speed_test_start);
        startButton.setOnClickListener(v -> startTest());
        showWifiName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showWifiName() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // getSSID wraps a UTF-8 name in double quotes. The quotes are stripped only when both ends
        // have one and the string is longer than one character, so a lone quote is left as it is.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // Both an empty name and the platform's unknown-SSID placeholder show the no-Wi-Fi text.
        if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid)) {
            wifiNameView.setText(R.string.speed_test_no_wifi);
        } else {
            wifiNameView.setText(getString(R.string.speed_test_wifi_name, ssid));
        }
    }

    private void startTest() {
        // Stays disabled until the posted result arrives, so a second tap cannot start another
        // test thread meanwhile.
        startButton.setEnabled(false);
        resultView.setText(R.string.speed_test_running);
        showWifiName();
        final String url = AppConfig.getSpeedTestUrl();
        new Thread(() -> {
            final double mbps = measureMbps(url);
            mainHandler.post(() -> {
                // The result can arrive after the screen has gone, so views are touched only when
                // ActivityUtils.isUnavailable returns false for this activity.
                if (ActivityUtils.isUnavailable(this)) return;
                startButton.setEnabled(true);
                // Every failure is -1 and every success is positive, so a negative value means
                // failure.
                if (mbps < 0) {
                    resultView.setText(R.string.speed_test_failed);
                } else {
                    resultView.setText(getString(R.string.speed_test_result, mbps));
                }
            });
        }, TAG).start();
    }

    /**
     * Megabits per second of the download, or -1 when it fails or nothing arrives.
     */
    static double measureMbps(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            // getResponseCode sends the request and waits for the reply, and the clock starts only
            // after it, so setup and the server's first response are left out of the speed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return -1;

            long start = System.nanoTime();
            long deadline = start + MAX_MILLIS * 1000000L;
            long total = 0;
            byte[] buffer = new byte[16 * 1024];
            InputStream in = connection.getInputStream();
            try {
                int n;
                // Stops at the first of three: MAX_BYTES read, the deadline passed, or end of
                // stream. Each read asks for no more than the bytes still allowed, so total never
                // exceeds MAX_BYTES. The deadline is checked only between reads, so a blocked read
                // can run up to the read timeout past it.
                while (total < MAX_BYTES && System.nanoTime() < deadline
                        && (n = in.read(buffer, 0, (int) Math.min(buffer.length, MAX_BYTES - total))) != -1) {
                    total += n;
                }
            } finally {
                in.close();
            }
            // Floors the elapsed time at 1 ms so the speed formula never divides by zero.
            long elapsedNanos = Math.max(System.nanoTime() - start, 1000000L);
            if (total == 0) return -1;
            // Bits divided by seconds divided by a million. For example, 10485760 bytes in 4 s
            // gives 83886080 bits / 4 / 1e6 ≈ 20.97 Mbps.
            return total * 8 / (elapsedNanos / 1e9) / 1e6;
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "speed test " + address, e);
            return -1;
        } finally {
            // Runs on every path, including both early returns.
            if (connection != null) connection.disconnect();
        }
    }
}
