package com.elsania.popupvideo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.elsania.popupvideo.helper.AdHelper;

/**
 * Base of the app's screens with an action bar; each has an ad helper for its banner.
 */
public class BaseActivity extends AppCompatActivity {
    protected AdHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adHelper = new AdHelper();
    }

    /**
     * Renders the HTML markup (bold, links) written in each view's text; links become tappable.
     */
    protected void htmlize(TextView... views) {
        for (TextView view : views) {
            view.setText(Html.fromHtml(view.getText().toString()));
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
