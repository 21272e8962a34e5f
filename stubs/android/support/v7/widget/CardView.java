// Stand-in for the support library's CardView (not served here): a FrameLayout drawn as a raised card with
// slightly rounded corners, white unless the layout gives a background or setCardBackgroundColor is called.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private final GradientDrawable mCardBackground = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mCardBackground.setCornerRadius(2 * density);
        mCardBackground.setColor(Color.WHITE);
        if (getBackground() == null) {
            setBackground(mCardBackground);
        }
        setElevation(2 * density);
    }

    public void setCardBackgroundColor(int color) {
        mCardBackground.setColor(color);
        setBackground(mCardBackground);
    }
}
