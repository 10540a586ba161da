// Stand-in for the support library's Fragment, needed only for Glide 3.7.0 to compile.
package android.support.v4.app;

public class Fragment {}
