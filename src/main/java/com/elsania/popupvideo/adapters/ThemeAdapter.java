package com.elsania.popupvideo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsania.popupvideo.C;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.objects.HudTheme;

/**
 * Spinner adapter over the HUD themes of C.HUD_THEMES, in that order, so a position is the value
 * saved as pref_default_hud_theme. Each row shows the theme's name in its icon colour on its
 * primary colour, beside a swatch of its accent colour.
 */
public class ThemeAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;

    public ThemeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return C.HUD_THEMES.size();
    }

    @Override
    public HudTheme getItem(int position) {
        return C.HUD_THEMES.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : mInflater.inflate(R.layout.spinner_theme_item, parent, false);
        HudTheme theme = getItem(position);

        TextView name = (TextView) row.findViewById(R.id.title);
        name.setText(theme.name);
        name.setTextColor(theme.icons);
        name.setBackgroundColor(theme.primary);
        row.findViewById(R.id.theme_accent).setBackgroundColor(theme.accent);

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
