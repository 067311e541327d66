// Stand-in for the Umeng feedback SDK's screen, which no registry serves: a plain text screen;
// feedback is not sent anywhere.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView text = new TextView(this);
        text.setPadding(padding, padding, padding, padding);
        text.setText("意见反馈（替身界面：反馈不会发送）");
        setContentView(text);
    }
}
