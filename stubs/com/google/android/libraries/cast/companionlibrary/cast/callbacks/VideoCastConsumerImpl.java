// Stand-in for the Cast Companion Library's VideoCastConsumerImpl (not served here): the consumer of cast events; each method does nothing until overridden.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

/**
 * Registered with VideoCastManager.addVideoCastConsumer; the manager calls these on the main
 * thread. Subclasses override the events they care about.
 */
public class VideoCastConsumerImpl {

    /** The receiver application runs on the connected device. */
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    /** The receiver application stopped. */
    public void onApplicationDisconnected(int errorCode) {
    }

    /** The receiver application could not be started. */
    public void onApplicationConnectionFailed(int errorCode) {
    }

    /** The device was disconnected. */
    public void onDisconnected() {
    }

    /** The device could not be connected. */
    public void onConnectionFailed(ConnectionResult result) {
    }

    public void onConnectionSuspended(int cause) {
    }

    public void onConnectivityRecovered() {
    }

    /** The remote player's media changed. */
    public void onRemoteMediaPlayerMetadataUpdated() {
    }

    /** The remote player's state or position changed. */
    public void onRemoteMediaPlayerStatusUpdated() {
    }

    /** An operation failed; resourceId is a string resource describing it. */
    public void onFailed(int resourceId, int statusCode) {
    }
}
