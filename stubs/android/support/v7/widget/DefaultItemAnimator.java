// Stand-in for the support library's DefaultItemAnimator (not served here): the RecyclerView stand-in keeps it
// but shows item changes at once, without animation.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
