// Stand-in for the support library's Fragment (not served here): only so Ion's classes, which name it, load
// (Ion asks a fragment for its activity and whether it is detached). Nothing here attaches a support fragment,
// so it never has an activity and is never detached; the app's fragments do not use this class.
package android.support.v4.app;

public class Fragment {

    public final FragmentActivity getActivity() {
        return null;
    }

    public final boolean isDetached() {
        return false;
    }
}
