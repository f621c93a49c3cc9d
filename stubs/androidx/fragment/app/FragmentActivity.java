package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for FragmentActivity of androidx.fragment, which the registries here don't serve: the
 * project only names the type, as an Activity.
 */
public class FragmentActivity extends Activity {
}
