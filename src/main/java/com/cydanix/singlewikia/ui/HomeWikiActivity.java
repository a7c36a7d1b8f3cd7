/*
 * Home screen activity that the default push action opens.
 */
package com.cydanix.singlewikia.ui;

import android.app.Activity;

public class HomeWikiActivity extends Activity {
}
