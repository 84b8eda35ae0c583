// Stand-in for Twitter Kit: core.models.User, an account as the API describes it (JSON names on the fields).
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id")
    public final long id;
    @SerializedName("name")
    public final String name;
    @SerializedName("screen_name")
    public final String screenName;
    @SerializedName("email")
    public final String email;

    public User(long id, String name, String screenName, String email) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
        this.email = email;
    }
}
