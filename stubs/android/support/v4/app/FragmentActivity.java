// Stand-in for the support library's FragmentActivity, needed only for Glide 3.7.0 to compile.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {}
