// Stand-in for material-dialogs' MaterialDialog (library not served: its aar needs the support library): a
// platform AlertDialog with a title, a message and up to three buttons; a button click calls the ButtonCallback
// at once and then closes the dialog. Button backgrounds (btnSelector) and the positive text colour are applied
// when the dialog is shown.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * The library's MaterialDialog extends Dialog with its own layout; this one is a platform
 * AlertDialog.
 */
public class MaterialDialog extends AlertDialog {
    private final Builder mBuilder;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
        }
        if (builder.neutralText != null) {
            setButton(BUTTON_NEUTRAL, builder.neutralText, (DialogInterface.OnClickListener) null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The platform dialog creates its buttons in onCreate, so they can be dressed and wired only now.
        setUpButton(BUTTON_POSITIVE, DialogAction.POSITIVE);
        setUpButton(BUTTON_NEGATIVE, DialogAction.NEGATIVE);
        setUpButton(BUTTON_NEUTRAL, DialogAction.NEUTRAL);
        Button positive = getButton(BUTTON_POSITIVE);
        if (positive != null && mBuilder.positiveColorSet) {
            positive.setTextColor(mBuilder.positiveColor);
        }
    }

    private void setUpButton(int which, final DialogAction action) {
        Button button = getButton(which);
        if (button == null) {
            return;
        }
        Integer selector = mBuilder.btnSelectors[action.ordinal()];
        if (selector != null) {
            button.setBackgroundResource(selector);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(action);
            }
        });
    }

    private void onButtonClicked(DialogAction action) {
        ButtonCallback callback = mBuilder.callback;
        if (callback != null) {
            switch (action) {
                case POSITIVE:
                    callback.onPositive(this);
                    break;
                case NEGATIVE:
                    callback.onNegative(this);
                    break;
                case NEUTRAL:
                    callback.onNeutral(this);
                    break;
            }
        }
        // This stub closes on every click, while the library leaves the dialog open after
        // autoDismiss(false).
        dismiss();
    }

    /** Told which button was pressed; each method does nothing unless overridden. */
    public abstract static class ButtonCallback {

        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    /** Collects the dialog's texts, button looks and callback; a later call for the same part replaces the earlier one. */
    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected ButtonCallback callback;
        protected final Integer[] btnSelectors = new Integer[DialogAction.values().length];
        protected int positiveColor;
        protected boolean positiveColorSet;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder neutralText(int textRes) {
            neutralText = context.getText(textRes);
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        /** The drawable behind one button. */
        public Builder btnSelector(int selectorRes, DialogAction which) {
            btnSelectors[which.ordinal()] = selectorRes;
            return this;
        }

        /** The positive button's text colour. */
        public Builder positiveColor(int color) {
            positiveColor = color;
            positiveColorSet = true;
            return this;
        }

        /** Builds the dialog and shows it. */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
