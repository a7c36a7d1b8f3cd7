/*
 * Screen a push action falls back to when it cannot reach its target: one text view showing the
 * push action error message.
 */
package com.cydanix.singlewikia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cydanix.singlewikia.R;

public class ErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.push_action_error);
        setContentView(message);
    }
}
