// Stand-in for Twitter Kit: core.TwitterSession. Sign-in is not available here, so no session is ever made.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private TwitterSession() {
    }
}
