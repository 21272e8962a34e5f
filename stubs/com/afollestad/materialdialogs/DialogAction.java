// Stand-in for material-dialogs' DialogAction (library not served: its aar needs the support library): names a
// dialog button.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
