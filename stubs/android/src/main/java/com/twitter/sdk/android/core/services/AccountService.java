// Stand-in for Twitter Kit: core.services.AccountService. With no signed-in session, verifyCredentials
// returns a call that fails with "not signed in".
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService {

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        // Twitter Kit declares this on a Retrofit interface that sends a request; this stub
        // ignores the arguments and returns a call that always fails.
        return new NotSignedInCall<>();
    }

    /** A call that fails, on the main thread, because no one is signed in. */
    private static class NotSignedInCall<T> implements Call<T> {
        private boolean executed;
        private boolean canceled;

        private static TwitterException notSignedIn() {
            return new TwitterException("Not signed in to Twitter");
        }

        @Override
        public Response<T> execute() {
            executed = true;
            throw notSignedIn();
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            executed = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        callback.onFailure(NotSignedInCall.this, notSignedIn());
                    }
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new NotSignedInCall<>();
        }

        @Override
        public Request request() {
            // A Retrofit call returns its request here; this stub throws.
            throw new UnsupportedOperationException("No request is made: not signed in");
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
