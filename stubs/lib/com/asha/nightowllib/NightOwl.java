// Stand-in for NightOwl (com.asha.nightowllib, not served by Maven Central): a plain day/night
// switch. owlNewDress turns the mode over, keeps it in the preferences "NightOwlDemo" under "mode"
// (0 day, 1 night; the app's article page reads it there) and dresses the activity's views:
// at night dark backgrounds and light text, by day their own colours again.
package com.asha.nightowllib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class NightOwl {
    private static final String PREFS = "NightOwlDemo";
    private static final String KEY_MODE = "mode";
    private static final int NIGHT_BACKGROUND = 0xFF1E1E1E;
    private static final int NIGHT_TEXT = 0xFFB0B0B0;
    //换成夜间样式的视图和它们的日间样式（背景、文字颜色）
    private static final Map<View, Object[]> dayStyles = new WeakHashMap<>();

    /** Switches day/night and dresses the activity in the new mode. */
    public static void owlNewDress(Activity activity) {
        int mode = owlCurrentMode(activity) == 0 ? 1 : 0;
        SharedPreferences spf = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        spf.edit().putInt(KEY_MODE, mode).commit();
        dress(activity.findViewById(android.R.id.content), mode != 0, true);
    }

    private static int owlCurrentMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_MODE, 0);
    }

    private static void dress(View view, boolean night, boolean root) {
        Object[] day = dayStyles.get(view);
        if (night) {
            if (day == null) {
                day = new Object[]{view.getBackground(),
                        view instanceof TextView ? ((TextView) view).getTextColors() : null};
                dayStyles.put(view, day);
            }
            Drawable background = view.getBackground();
            if (background instanceof ColorDrawable && Color.alpha(((ColorDrawable) background).getColor()) != 0
                    || root) {
                view.setBackgroundColor(NIGHT_BACKGROUND);
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(NIGHT_TEXT);
            }
        } else if (day != null) {
            view.setBackground((Drawable) day[0]);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor((ColorStateList) day[1]);
            }
            dayStyles.remove(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dress(group.getChildAt(i), night, false);
            }
        }
    }
}
