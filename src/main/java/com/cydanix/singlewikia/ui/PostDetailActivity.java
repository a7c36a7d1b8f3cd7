/*
 * Post detail screen; its keys name the site, thread and post id intent extras.
 */
package com.cydanix.singlewikia.ui;

import android.app.Activity;

public class PostDetailActivity extends Activity {

    public static final String KEY_SITE_ID = "site_id";
    public static final String KEY_THREAD_ID = "thread_id";
    public static final String KEY_POST_ID = "post_id";
}
