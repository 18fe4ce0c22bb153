package com.lorleto.videoflip;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** Test helpers that read a screen the way a person would: the visible text, in order, and wait for it. */
public final class Screen {
    private Screen() {
    }

    /** Runs the main looper (while background threads work) until the condition holds or 10 s pass. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The visible texts of the view tree, one per line, with a spinner's entries in brackets. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        append(view, sb);
        return sb.toString();
    }

    private static void append(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append('\n');
            }
        } else if (view instanceof Spinner) {
            Spinner s = (Spinner) view;
            sb.append('[');
            for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
                View row = s.getAdapter().getView(i, null, s);
                sb.append(i == 0 ? "" : " | ").append(text(row).trim().replace('\n', ' '));
            }
            sb.append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                append(g.getChildAt(i), sb);
            }
        }
    }
}
