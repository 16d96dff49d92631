/*
 * Walks the view tree of whichever screen a cold start reaches, then that of any alert dialog
 * still showing. It prints every visible text that is not empty, and indents list rows one level
 * deeper.
 */
package br.com.brisaro;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host as Android would (the application, then the launcher) and prints
 * what the screen it reaches shows. Not part of the test suite: run it with
 * mvn -q test -Dtest=AppRun
 */
public class AppRun extends AppTest {

    @Test
    public void printStartScreen() throws Exception {
        Activity screen = AppTest.start();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "");
        // Robolectric keeps the latest dialog even after it is dismissed, so isShowing is checked
        // as well.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // Rows are built straight from the adapter, so every item is printed, not just the ones
        // the list has laid out. Each row is indented two more spaces.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children of a plain group keep the parent's indent.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
