package com.solvenix.dogefut.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.game.CardType;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images from assets/<folder>/<name>.png (players, flags, cards, prizes, packs, misc, ...),
 * string resources by name, and small view and bitmap helpers. A missing image gives null.
 */
public class ActivityUtils {

    private final Activity activity;

    public ActivityUtils(Activity activity) {
        this.activity = activity;
    }

    public Drawable getPngImageFromAsset(String folder, String name) {
        // ("packs", "gold") reads packs/gold.png.
        return loadPng(folder + "/" + name + ".png", 1);
    }

    public Drawable getPngFlag(String name) {
        return getPngImageFromAsset("flags", name);
    }

    public Drawable getPngPrize(String name) {
        return getPngImageFromAsset("prizes", name);
    }

    /**
     * The player's face players/p_<id>.png, or the doge face of the card type when there is none.
     */
    public Drawable getPngPlayerImageFromAsset(String resId, CardType cardType) {
        Drawable drawable = getPngImageFromAsset("players", resId);
        if (drawable == null) {
            // The doge image is cached by AppManager: each view gets its own drawable of it.
            Drawable doge = ((OpenPackApplication) activity.getApplicationContext()).getAppManager()
                    .getDogeImage(activity, cardType);
            // newDrawable gives this view its own drawable, so bounds and state set by one view do
            // not change the others.
            drawable = doge == null ? null : doge.getConstantState().newDrawable(activity.getResources());
        }
        return drawable;
    }

    // The four card frame getters read the same file; the smaller uses decode fewer pixels.
    public Drawable getPngCard(String fileName) {
        return loadPng("cards/" + fileName + ".png", 1);
    }

    public Drawable getPngHalfCard(String fileName) {
        return loadPng("cards/" + fileName + ".png", 2);
    }

    public Drawable getPngSmallCard(String fileName) {
        return loadPng("cards/" + fileName + ".png", 4);
    }

    public Drawable getPngSquadBuilderCard(String fileName) {
        return loadPng("cards/" + fileName + ".png", 4);
    }

    private Drawable loadPng(String path, int sampleSize) {
        InputStream in = null;
        try {
            in = activity.getAssets().open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            return bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        } finally {
            // Closed on every path, including a failed decode.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * 0 when there is no string resource of that name.
     */
    public int getStringResourceId(String name) {
        // getIdentifier returns 0 when no string resource has that name.
        return activity.getResources().getIdentifier(name, "string", activity.getPackageName());
    }

    /**
     * The string resource of that name, or the name itself when there is none.
     */
    public String getStringResourceByName(String name) {
        int id = getStringResourceId(name);
        return id == 0 ? name : activity.getString(id);
    }

    public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Lays the view out at width x height and draws it into a new bitmap; the view need not be
     * attached.
     */
    public Bitmap loadBitmapFromView(View view, int width, int height) {
        // EXACTLY specs make the view take this size whatever its layout params say.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // createBitmap throws for a width or height of 0, so both must be positive.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sets the drawable resource, decoded and scaled to width x height, as the view's background.
     */
    public void setScaledBitmapBackground(Resources resources, int resId, ImageView imageView, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        Drawable background;
        // A size of 0 or less, or a resource that does not decode to a bitmap, falls back to the
        // resource's own drawable, unscaled.
        if (bitmap != null && width > 0 && height > 0) {
            background = new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, width, height, true));
        } else {
            background = resources.getDrawable(resId);
        }
        imageView.setBackgroundDrawable(background);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Always a new bitmap (the caller may recycle it), drawn at the drawable's own size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without their own size report -1, which gives a 1 x 1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Drops the drawables' callbacks and removes the children of every ViewGroup below the root,
     * except inside AdapterViews, whose children belong to their adapter.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            ((ImageView) view).getDrawable().setCallback(null);
        }
        // Children are removed here but not in AdapterViews, which throw on removeAllViews.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are visited before their parent clears them.
                unbindDrawables(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void showSimpleDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
