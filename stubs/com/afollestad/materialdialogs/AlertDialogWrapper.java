// Stand-in for material-dialogs' AlertDialogWrapper (library not served: its aar needs the support library):
// its Builder fills a platform AlertDialog.Builder.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogWrapper {

    public static class Builder {
        private final AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleRes) {
            mBuilder.setTitle(titleRes);
            return this;
        }

        public Builder setMessage(int messageRes) {
            mBuilder.setMessage(messageRes);
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(textRes, listener);
            return this;
        }

        /** The dialog, not shown yet. */
        public Dialog create() {
            return mBuilder.create();
        }
    }
}
