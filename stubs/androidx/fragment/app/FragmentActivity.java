package androidx.fragment.app;

/**
 * Stand-in for FragmentActivity of the androidx.fragment, which no package registry serves: only the members
 * that the project calls.
 */
public class FragmentActivity {
}
