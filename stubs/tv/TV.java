/*
 * Stand-in for the TV receiver (a device) that MainActivity.mTV holds: it keeps its connection
 * state and logs, under the tag "TV", what it is handed to play.
 */
package tv;

import android.util.Log;

public class TV {

    private static final String TAG = "TV";
    private boolean connected;

    public void connect() {
        connected = true;
        Log.i(TAG, "connected");
    }

    public void disconnect() {
        connected = false;
        Log.i(TAG, "disconnected");
    }

    public boolean isConnected() {
        return connected;
    }

    public void play(String url, String image) {
        Log.i(TAG, "play " + url + " image " + image);
    }
}
