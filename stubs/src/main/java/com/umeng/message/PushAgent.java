// Stand-in for the Umeng push SDK, which no registry serves: does nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent();
    }

    public void onAppStart() {
    }
}
