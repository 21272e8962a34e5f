/*
 * An empty FrameLayout that only hands its Context to the superclass.
 */
package com.elsania.popupvideo.views.bottomsheet;

import android.content.Context;
import android.widget.FrameLayout;

public class NowPlaylingView extends FrameLayout {


    public NowPlaylingView(Context context) {
        super(context);
    }
}
