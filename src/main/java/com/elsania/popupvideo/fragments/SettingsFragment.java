/*
 * Settings screen that mirrors stored preferences into checkboxes, spinners and a seek bar, and
 * writes each change back to PopupVideoApplication.PREFS under a pref_* key. onCreateView inflates
 * the layout and binds the annotated fields. onActivityCreated, which depends on those fields,
 * first sets each control from its stored value and then attaches listeners, so restoring a
 * checkbox is not saved straight back. A single onClick receives taps on row containers and
 * forwards most of them to the control inside the row. A HUD view in the layout reacts live to the
 * theme spinner and the opacity bar.
 */
package com.elsania.popupvideo.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.activities.AppsListActivity;
import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.adapters.ThemeAdapter;
import com.elsania.popupvideo.objects.HudTheme;
import com.elsania.popupvideo.util.Analytics;
import com.elsania.popupvideo.util.AnimUtils;
import com.elsania.popupvideo.util.Dialogs;
import com.elsania.popupvideo.util.Utils;
import com.elsania.popupvideo.views.Hud;

/**
 * Fields are package-private, not private, because the generated binder assigns them directly.
 */
public class SettingsFragment extends BaseFragment {

    /**
     * Each bound field is null until onCreateView binds it, and its id must exist in
     * activity_settings.
     */
    @Bind(R.id.youtube_quality_spinner)
    Spinner mYoutubeQualitySpinner;
    @Bind(R.id.background_playing_checkbox)
    CheckBox mBackgroundPlayingCheckbox;
    @Bind(R.id.hw_accel_checkbox)
    CheckBox mHWAccelCheckbox;
    @Bind(R.id.add_to_queue_checkbox)
    CheckBox mAddToQueueCheckbox;
    @Bind(R.id.ticket_card)
    CardView mTicketCard;
    @Bind(R.id.notifications_limit_spinner)
    Spinner mNotificationsLimitSpinner;
    /**
     * mHud sits beside mTotalTime and mPlayButton. onActivityCreated gives those two a fixed look,
     * while mHud's theme and transparency follow the controls.
     */
    @Bind(R.id.hud)
    Hud mHud;
    @Bind(R.id.hud_total_time)
    TextView mTotalTime;
    @Bind(R.id.hud_play_button)
    ImageButton mPlayButton;
    @Bind(R.id.theme_spinner)
    Spinner mThemeSpinner;
    /**
     * Its progress runs from 0 to 255 once onActivityCreated sets the max.
     */
    @Bind(R.id.hud_opacity)
    SeekBar mTransparency;
    @Bind(R.id.notification_opacity_checkbox)
    CheckBox mNotificationOpacityCheckbox;
    @Bind(R.id.remember_last_position_checkbox)
    CheckBox mRememberLastPositionCheckbox;
    @Bind(R.id.xposed_framework_settings_card)
    CardView mXposedSettingsCard;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.activity_settings, container, false);
        // Binding before returning guarantees every @Bind field is set by the time
        // onActivityCreated runs. A missing id throws here.
        ButterKnife.bind(this, rootView);

        getArguments();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Index 1 is the default when pref_youtube_quality was never saved. The stored value is a
        // list position, not a quality code, so reordering the spinner entries changes what saved
        // values mean.
        mYoutubeQualitySpinner.setSelection(PopupVideoApplication.PREFS.getInt("pref_youtube_quality", 1));
        // Each checkbox is set before its listener is attached, so restoring the saved state does
        // not write it straight back.
        mBackgroundPlayingCheckbox.setChecked(PopupVideoApplication.PREFS.getBoolean("pref_background_playing", false));
        mBackgroundPlayingCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PopupVideoApplication.PREFS.saveBoolean("pref_background_playing", isChecked);
            }
        });
        // Hardware acceleration defaults to on, unlike the other checkboxes here, which default to
        // off.
        mHWAccelCheckbox.setChecked(PopupVideoApplication.PREFS.getBoolean("pref_hw_acceleration", true));
        mHWAccelCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PopupVideoApplication.PREFS.saveBoolean("pref_hw_acceleration", isChecked);
            }
        });

        mAddToQueueCheckbox.setChecked(PopupVideoApplication.PREFS.getBoolean("pref_add_to_queue", false));
        mAddToQueueCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PopupVideoApplication.PREFS.saveBoolean("pref_add_to_queue", isChecked);
            }
        });

        mNotificationOpacityCheckbox.setChecked(PopupVideoApplication.PREFS.getBoolean("pref_notification_opacity", false));
        mNotificationOpacityCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PopupVideoApplication.PREFS.saveBoolean("pref_notification_opacity", isChecked);
            }
        });

        mRememberLastPositionCheckbox.setChecked(PopupVideoApplication.PREFS.getBoolean("pref_remember_last_position", false));
        mRememberLastPositionCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PopupVideoApplication.PREFS.saveBoolean("pref_remember_last_position", isChecked);
            }
        });

        // Attached after setSelection. A Spinner still reports the restored selection on a later
        // layout pass, so this callback can run once at startup and re-save the same position.
        mYoutubeQualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // view is null when the callback fires before an item view exists. In that case
                // neither the offset nor the preference is updated.
                if (view != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Shift the drop-down so the selected item opens over the spinner
                        Rect bounds = mYoutubeQualitySpinner.getPopupBackground().getBounds();
                        // An unmeasured popup gives a height of 0, which falls back to 48dp per
                        // entry.
                        int popupHeight = Math.abs(bounds.bottom - bounds.top);
                        if (popupHeight == 0) {
                            popupHeight = mYoutubeQualitySpinner.getCount() * Utils.convertDpToPx(48);
                        }
                        // Example: a 288 px popup over 6 entries gives itemHeight 48. With
                        // position 2 and a 40 px selected view, centeringOffset is 4, and the
                        // offset set below is -48*2-4 = -100 px, lifting the list so row 2 sits
                        // over the spinner.
                        int itemHeight = Math.round(popupHeight / mYoutubeQualitySpinner.getCount());

                        int centeringOffset = (itemHeight - view.getMeasuredHeight()) / 2;
                        // When Utils.isKitkatOrLower() is true, the whole height of the selected
                        // view is added, raising the list by that much more.
                        if (Utils.isKitkatOrLower()) centeringOffset += view.getMeasuredHeight();
                        mYoutubeQualitySpinner.setDropDownVerticalOffset(-itemHeight * position - centeringOffset);
                    }

                    // Saved for every selection that has a view, on any API level, after the
                    // offset step.
                    PopupVideoApplication.PREFS.saveInt("pref_youtube_quality", position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stored as a spinner index with 3 as the default, so its meaning depends on the order of
        // the entries.
        mNotificationsLimitSpinner.setSelection(PopupVideoApplication.PREFS.getInt("pref_notifications_limit", 3));
        mNotificationsLimitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    PopupVideoApplication.PREFS.saveInt("pref_notifications_limit", position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // For premium users the card is removed from layout up front, and animatePremium then
        // skips it because it is already GONE.
        if (InAppConfig.isPremium()) mTicketCard.setVisibility(View.GONE);

        // The adapter is set before setSelection so the saved index has entries to select. Its
        // items must be HudTheme objects for the cast in the listener below.
        mThemeSpinner.setAdapter(new ThemeAdapter(getActivity()));
        mThemeSpinner.setSelection(PopupVideoApplication.PREFS.getInt("pref_default_hud_theme", 0));
        mThemeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Shift the drop-down so the selected item opens over the spinner
                        Rect bounds = mThemeSpinner.getPopupBackground().getBounds();
                        int popupHeight = Math.abs(bounds.bottom - bounds.top);
                        if (popupHeight == 0) {
                            popupHeight = mThemeSpinner.getCount() * Utils.convertDpToPx(48);
                        }
                        int itemHeight = Math.round(popupHeight / mThemeSpinner.getCount());

                        int centeringOffset = (itemHeight - view.getMeasuredHeight()) / 2;
                        if (Utils.isKitkatOrLower()) centeringOffset += view.getMeasuredHeight();

                        PopupVideoApplication.PREFS.saveInt("pref_default_hud_theme", position);
                        mThemeSpinner.setDropDownVerticalOffset(-itemHeight * position - centeringOffset);
                    }

                    // The HUD is restyled on every selection that has a view, whatever the API
                    // level, by casting the adapter item at position to HudTheme.
                    mHud.setTheme((HudTheme)mThemeSpinner.getAdapter().getItem(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A max of 0xFF gives a 0 to 255 range. The default 0xB2 (178) applies when
        // pref_hud_transparency is unset.
        mTransparency.setMax(0xFF);
        mTransparency.setProgress(PopupVideoApplication.PREFS.getInt("pref_hud_transparency", 0xB2));
        mTransparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the HUD on every progress step without writing to storage.
                mHud.setTransparency(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Storage is written once, when the touch ends, rather than on each step of a
                // drag.
                PopupVideoApplication.PREFS.saveInt("pref_hud_transparency", seekBar.getProgress());
            }
        });

        // Fixed sample values for the HUD's total time and button icon. Nothing in this fragment
        // changes them later.
        mTotalTime.setText("5:00");
        mPlayButton.setImageResource(R.drawable.ic_pause);

        // Run directly, not posted, so the card is hidden during onActivityCreated, before the
        // screen is first drawn.
        checkForXposed.run();
    }

    /**
     * These ids must match both the generated binder and the cases in the switch below; an id
     * without a case does nothing.
     */
    @OnClick({
            R.id.buy_ticket,
            R.id.info_premium,
            R.id.popup_player_theme,
            R.id.notification_opacity,
            R.id.youtube_quality,
            R.id.background_playing,
            R.id.hw_acceleration,
            R.id.add_to_queue_layout,
            R.id.download_location,
            R.id.per_app,
            R.id.notifications_limit,
            R.id.remember_last_position,
    })
    public void onClick(View view) {
        // Row ids map to performClick on the inner control. That toggles a checkbox, which fires
        // its saving listener, or opens a spinner's drop-down, so tapping a row acts like tapping
        // its control.
        switch (view.getId()) {
            case R.id.buy_ticket:
                // The broadcast goes out before the purchase starts. The cast throws
                // ClassCastException if the host activity is not a MainActivity.
                getActivity().sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));
                ((MainActivity)getActivity()).purchasePremium();
                Analytics.sendEvent("Purchase", "Buy settings");
                break;
            case R.id.info_premium:
                Analytics.sendEvent("Button", "Info premium");
                Dialogs.showMainPurchaseDialog(getActivity());
                break;
            case R.id.popup_player_theme:
                mThemeSpinner.performClick();
                break;
            case R.id.notification_opacity:
                mNotificationOpacityCheckbox.performClick();
                break;
            case R.id.youtube_quality:
                mYoutubeQualitySpinner.performClick();
                break;
            case R.id.background_playing:
                mBackgroundPlayingCheckbox.performClick();
                break;
            case R.id.hw_acceleration:
                mHWAccelCheckbox.performClick();
                break;
            case R.id.add_to_queue_layout:
                mAddToQueueCheckbox.performClick();
                break;
            case R.id.download_location:
                // Only an analytics event is sent; this branch opens nothing.
                Analytics.sendEvent("Button", "Download location");
                break;
            case R.id.per_app:
                // A null options bundle starts the activity with no custom transition.
                ActivityCompat.startActivity(getActivity(), new Intent(getActivity(), AppsListActivity.class), null);
                Analytics.sendEvent("Button", "Per-app settings");
                break;
            case R.id.notifications_limit:
                mNotificationsLimitSpinner.performClick();
                break;
            case R.id.remember_last_position:
                mRememberLastPositionCheckbox.performClick();
                break;
        }
    }

    @Override
    public void animatePremium() {
        // The null check covers calls made before binding or after unbind. A card already GONE, as
        // for premium users at startup, is not animated again.
        if (mTicketCard != null && mTicketCard.getVisibility() != View.GONE) {
            AnimUtils.runOutAnimation(mTicketCard, R.anim.abc_slide_out_top);
        }
    }

    @Override
    public String getTitle() {
        // The title string is read from the application's resources rather than the fragment's
        // context.
        return PopupVideoApplication.getAppResources().getString(R.string.settings);
    }

    // Hides the Xposed settings card when the Xposed installer is not present
    private Runnable checkForXposed = new Runnable() {
        @Override
        public void run() {
            // Called from onActivityCreated while attached to an activity; if that activity is
            // finishing, the package lookup is skipped.
            if (!getActivity().isFinishing()) {
                // The card stays visible only when the named installer package is found on the
                // device.
                if (!Utils.isPackageInstalled(getActivity(), "de.robv.android.xposed.installer")) {
                    mXposedSettingsCard.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Only calls through to the superclass; it adds no behavior of its own.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
