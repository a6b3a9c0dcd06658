package com.ph.remote.view.activity;

import android.app.Activity;

/**
 * Base of the app's screens. It adds nothing to Activity; onStop and onDestroy stay as Activity
 * declares them, so subclasses may widen them to public.
 */
public class BaseActivity extends Activity {
}
