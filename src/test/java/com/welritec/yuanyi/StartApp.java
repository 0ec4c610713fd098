/*
 * Launches the splash, agrees on the privacy dialog and follows the started intent. It prints the
 * backend address and the visible texts of each screen to the console. Only that the app moves on
 * from the splash is asserted; the printout is for reading.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welritec.yuanyi.view.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README: mvn -q test -Dtest=StartApp): launches the app as the launcher would against
 * the stand-in backend, agrees to the privacy dialog and prints the screen it reached.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("backend: " + server.baseUrl);
        launch(SplashActivity.class);
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("splash shows: " + texts(privacy.getWindow().getDecorView()));
        privacy.findViewById(R.id.dialog_agree).performClick();
        idle();
        Intent next = nextStarted();
        assertNotNull("the app moved on from the splash", next);
        Activity screen = follow(next);
        System.out.println("reached: " + screen.getClass().getSimpleName());
        System.out.println("it shows: " + texts(screen.getWindow().getDecorView()));
    }

    /** The visible texts of a view tree, in layout order. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // An invisible view ends the walk there, so texts inside a hidden or gone parent are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text is put in brackets and followed by a space: a visible layout
            // holding TextViews "A" and "" yields "[A] ".
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }
}
