// Stand-in for Twitter Kit: core.TwitterCore. Nobody is signed in, so its API client answers every call
// with "not signed in".
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static final TwitterCore INSTANCE = new TwitterCore();
    private final TwitterApiClient apiClient = new TwitterApiClient();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public TwitterApiClient getApiClient() {
        return apiClient;
    }
}
