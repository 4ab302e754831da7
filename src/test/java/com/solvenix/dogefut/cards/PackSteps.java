/*
 * Static helpers that drive the pack screens of a running MainActivity the way a user would, and
 * read back what those screens show or store. The grid helpers find cells by building every
 * adapter view afresh and reading its name label. The touch helpers send synthetic MotionEvents at
 * the centre of the pack panel. The query helpers open an app database file read-only and collect
 * its first integer column. Every tap or click is followed by AppStarter.idleFor or idle before
 * the caller asserts, and tearOpen must come before showGrid.
 */
package com.solvenix.dogefut.cards;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Steps a user takes on the pack screens, shared by the pack, my-packs and scratch tests. */
public class PackSteps {

    /** Taps the pack or scratch card with this name in the shop or my-packs grid. */
    public static void tapCase(MainActivity main, String name) {
        GridView grid = main.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a new cell rather than returning the
            // on-screen one; it carries the same name text, and performItemClick hands it, with
            // position i and id 0, to the grid's item click listener.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (((TextView) cell.findViewById(R.id.name)).getText().toString().equals(name)) {
                grid.performItemClick(cell, i, 0);
                AppStarter.idleFor(100);
                return;
            }
        }
        // Reached only when no cell's name equals the argument exactly; a prefix or a different
        // case does not match.
        throw new AssertionError("no " + name + " in the grid");
    }

    /**
     * Names of all adapter items in position order, read from freshly built cells, so items the
     * grid has not laid out are included as well.
     */
    public static List<String> gridNames(MainActivity main) {
        GridView grid = main.findViewById(R.id.gridview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * One single-pointer event whose down time and event time are both now, with metastate 0,
     * dispatched directly to the view rather than through the window.
     */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** First tap on the closed pack: draws, stores and reveals the best card. */
    public static void tearOpen(MainActivity main) {
        ViewGroup panel = main.findViewById(R.id.explode_panel);
        // Only ACTION_DOWN is sent at the panel centre, so the closed pack must react to the press
        // alone.
        touch(panel, MotionEvent.ACTION_DOWN, panel.getWidth() / 2f, panel.getHeight() / 2f);
        AppStarter.idleFor(100);
    }

    /** Second tap, once the reveal is over: the 4x3 grid. */
    public static ViewGroup showGrid(MainActivity main) {
        // The long wait lets the reveal started by tearOpen run to its end before this tap
        // arrives.
        AppStarter.idleFor(10000);
        ViewGroup panel = main.findViewById(R.id.explode_panel);
        // Unlike tearOpen, a full down and up pair is sent here.
        touch(panel, MotionEvent.ACTION_DOWN, panel.getWidth() / 2f, panel.getHeight() / 2f);
        touch(panel, MotionEvent.ACTION_UP, panel.getWidth() / 2f, panel.getHeight() / 2f);
        AppStarter.idle();
        return panel;
    }

    public static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        AppStarter.idleFor(100);
    }

    public static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    /** Quick-sell value of these cards. */
    public static long price(MainActivity main, List<Integer> cardIds) {
        long price = 0;
        for (int id : cardIds) {
            price += main.getAppManager().getCardService().getCardPrice(main.getAppManager().getCardDao().findById(id));
        }
        return price;
    }

    public static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Number of "new" badges a grid slot holds. */
    public static int newBadges(View view, String badge) {
        if (view instanceof TextView) {
            return badge.equals(((TextView) view).getText().toString()) ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += newBadges(((ViewGroup) view).getChildAt(i), badge);
            }
        }
        return count;
    }

    /** Integer column values of the rows of a table of one of the app's databases. */
    public static List<Integer> column(MainActivity main, String db, String sql, String... args) {
        // Opens its own read-only connection to the database file by path; try-with-resources
        // closes the cursor and finally closes the database even when the query throws.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(main.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<Integer> values = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // Only column 0 is read, as an int, so the query must select a single integer
                // column first.
                values.add(cursor.getInt(0));
            }
        } finally {
            database.close();
        }
        return values;
    }

    public static List<Integer> cardIds(MainActivity main) {
        // Rows come back in _id order, one id per inventory row, so a duplicate card appears
        // twice.
        return column(main, "Players.db", "SELECT card_id FROM entry ORDER BY _id");
    }
}
