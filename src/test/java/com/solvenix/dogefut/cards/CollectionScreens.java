package com.solvenix.dogefut.cards;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Taps and reads of the collection screens, shared by the collection tests. */
class CollectionScreens {

    static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        AppStarter.idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    /** The cells of the grid on screen, made by its adapter. */
    static List<View> gridCells(MainActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        List<View> cells = new ArrayList<>();
        // getView with no view to reuse builds a fresh cell for every item, so all items are read,
        // not only the ones laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add(grid.getAdapter().getView(i, null, grid));
        }
        return cells;
    }

    static void tapGridCell(MainActivity main, int position) {
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Passes no view and id 0, so the item click listener must work from the position alone.
        grid.performItemClick(null, position, 0);
        AppStarter.idle();
    }

    /** Index of the first cell whose view with the given id shows the text. */
    static int cellWith(MainActivity main, int id, String shown) {
        List<View> cells = gridCells(main);
        for (int i = 0; i < cells.size(); i++) {
            if (text(cells.get(i), id).equals(shown)) {
                return i;
            }
        }
        // Fails the test instead of returning an index when no cell matches.
        throw new AssertionError("no cell shows " + shown);
    }
}
