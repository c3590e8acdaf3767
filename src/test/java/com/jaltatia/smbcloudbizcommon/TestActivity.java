package com.jaltatia.smbcloudbizcommon;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.jaltatia.smbcloudbizcommon.base.CommonBaseActivity;

/**
 * Host activity for the tests: an AppCompat theme and a plain frame as its content.
 */
public class TestActivity extends CommonBaseActivity {
    public FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before the window and its views are
        // built.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        // Tests attach the views under test to this frame.
        root = new FrameLayout(this);
        root.setId(android.R.id.custom);
        setContentView(root);
    }
}
