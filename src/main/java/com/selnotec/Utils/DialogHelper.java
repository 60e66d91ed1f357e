/*
 * Builds the app's alert dialogs and a long toast on the given activity or context. Each method
 * shows its dialog at once and returns without waiting for the user. Button actions run later in
 * lambdas: the exit dialog finishes the activity, and the memo dialog writes the typed text back
 * into a view.
 */
package com.selnotec.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;

import java.util.ArrayList;

import app.adapter.MarketAdapter;
import app.model.DashboardItem;

/**
 * The app's dialogs and toasts.
 */
public class DialogHelper {

    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void showInfoDialog(Activity activity, String info) {
        new AlertDialog.Builder(activity).setTitle("How to use").setMessage(info)
                .setPositiveButton("OK", null).show();
    }

    /**
     * Lists the four store entries of MarketAdapter, in the order its clicks expect; Exit finishes
     * the activity.
     */
    public static void showExitDialog(final Activity activity) {
        // titles and icons are parallel arrays read with the same index, and the loop runs to
        // titles.length, so both arrays must keep the same length and order.
        String[] titles = {"Amoled Themes", "Dream Clock", "Image Clock", "More Apps"};
        int[] icons = {R.drawable.a0, R.drawable.d0, R.drawable.face, R.drawable.moreapp};
        ArrayList<DashboardItem> apps = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            DashboardItem app = new DashboardItem();
            app.setTitle(titles[i]);
            app.setIcon(icons[i]);
            apps.add(app);
        }
        RecyclerView appList = new RecyclerView(activity);
        // Four columns, so the four entries sit in a single row.
        appList.setLayoutManager(new GridLayoutManager(activity, 4));
        appList.setAdapter(new MarketAdapter(activity, apps));
        // Cancel has a null listener, which only dismisses the dialog; only Exit finishes the
        // activity.
        new AlertDialog.Builder(activity)
                .setTitle("Do you want to exit?")
                .setView(appList)
                .setPositiveButton("Exit", (dialog, which) -> activity.finish())
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void toast(Context context, String message) {
        // Every message uses LENGTH_LONG.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Asks for a memo and shows it in memoView.
     */
    public static void showMemoDialog(Activity activity, int clock, int type, final TextView memoView) {
        final EditText input = new EditText(activity);
        // Starts the editor with the view's current text, so an existing memo can be edited rather
        // than retyped.
        input.setText(memoView.getText());
        new AlertDialog.Builder(activity)
                .setTitle("Write a memo")
                .setView(input)
                .setPositiveButton("OK", (dialog, which) -> {
                    memoView.setText(input.getText().toString());
                    // OK makes the view visible even when the typed text is empty.
                    memoView.setVisibility(View.VISIBLE);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
