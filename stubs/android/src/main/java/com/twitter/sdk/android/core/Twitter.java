// Stand-in for Twitter Kit: core.Twitter, which keeps the configuration given at start-up.
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (config.logger != null && config.debug) {
            config.logger.d("Twitter", "initialized; sign-in is not available in this build");
        }
    }
}
