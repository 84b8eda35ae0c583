// Stand-in for Twitter Kit: tweetcomposer.TweetComposer.Builder. The intent it creates is a plain
// Android text share (ACTION_SEND, text/plain) carrying the link.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

import java.net.URL;

public class TweetComposer {

    private TweetComposer() {
    }

    public static class Builder {
        private URL url;

        public Builder(Context context) {
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url == null ? "" : url.toString());
            return intent;
        }
    }
}
