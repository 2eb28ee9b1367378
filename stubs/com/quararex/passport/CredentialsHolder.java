// Stand-in for the passport SDK's login credentials holder.
package com.quararex.passport;

import android.content.Context;

public final class CredentialsHolder {

    public final String userId;
    public final String password;

    public CredentialsHolder(String userId, String password, Context context, Object attributes) {
        this.userId = userId;
        this.password = password;
    }
}
