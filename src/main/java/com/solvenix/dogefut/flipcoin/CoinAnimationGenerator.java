/*
 * Builds a frame-by-frame coin flip from a heads image, a tails image, an edge image and a
 * background. The constructor squeezes copies of each face to three quarters, half and a quarter
 * of its width, each centred on the background, so that stepping through them looks like the coin
 * turning. generateCoinAnimation then chains these frames with the edge frame into one turn,
 * repeated according to a FlipCoin's round count. All four drawables must be BitmapDrawables, or
 * the casts throw.
 */
package com.solvenix.dogefut.flipcoin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CoinAnimationGenerator {

    private BitmapDrawable imageA_8;
    private BitmapDrawable imageA_6;
    private BitmapDrawable imageA_4;
    private BitmapDrawable imageA_2;
    private BitmapDrawable imageB_8;
    private BitmapDrawable imageB_6;
    private BitmapDrawable imageB_4;
    private BitmapDrawable imageB_2;
    private BitmapDrawable edge;

    public CoinAnimationGenerator(Drawable ahead, Drawable atail, Drawable aedge, Drawable abackgroundImage) {
        edge = (BitmapDrawable) aedge;

        BitmapDrawable back = (BitmapDrawable) abackgroundImage;

        int imageA_bmw = ((BitmapDrawable) ahead).getBitmap().getWidth();
        int imageA_bmh = ((BitmapDrawable) ahead).getBitmap().getHeight();
        int imageB_bmw = ((BitmapDrawable) atail).getBitmap().getWidth();
        int imageB_bmh = ((BitmapDrawable) atail).getBitmap().getHeight();

        imageA_8 = (BitmapDrawable) ahead;
        imageA_6 = resizeBitmapDrawable(imageA_8, (int) (imageA_bmw * 0.75), imageA_bmh, back);
        imageA_4 = resizeBitmapDrawable(imageA_8, (int) (imageA_bmw * 0.5), imageA_bmh, back);
        imageA_2 = resizeBitmapDrawable(imageA_8, (int) (imageA_bmw * 0.25), imageA_bmh, back);

        imageB_8 = (BitmapDrawable) atail;
        imageB_6 = resizeBitmapDrawable(imageB_8, (int) (imageB_bmw * 0.75), imageB_bmh, back);
        imageB_4 = resizeBitmapDrawable(imageB_8, (int) (imageB_bmw * 0.5), imageB_bmh, back);
        imageB_2 = resizeBitmapDrawable(imageB_8, (int) (imageB_bmw * 0.25), imageB_bmh, back);

    }

    public CustomAnimationDrawable generateCoinAnimation(FlipCoin flipCoin) {
        CustomAnimationDrawable coinAnimation = generateAnimatedDrawable(flipCoin,
                imageA_8, imageA_6, imageA_4, imageA_2, imageB_8, imageB_6, imageB_4, imageB_2, edge);
        return coinAnimation;
    }



    /**
     * Only the width is scaled. The result always has the background's size, with the scaled image
     * drawn at the top and centred horizontally by integer division: a 150-wide image on a
     * 200-wide background starts at x = 25.
     */
    private static BitmapDrawable resizeBitmapDrawable(BitmapDrawable aimage_bitmap,
             int width, int height, BitmapDrawable back) {
        Bitmap back_bm = back.getBitmap();
        Bitmap image_bm = aimage_bitmap.getBitmap();
        image_bm = Bitmap.createScaledBitmap(image_bm, width, height, true);

        Bitmap comboImage_bm = Bitmap.createBitmap(back_bm.getWidth(), back_bm.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(comboImage_bm);
        comboImage.drawBitmap(back_bm, 0f, 0f, null);
        comboImage.drawBitmap(image_bm, (back_bm.getWidth() - image_bm.getWidth()) / 2, 0f, null);

        BitmapDrawable comboImage_bmd = new BitmapDrawable(comboImage_bm);
        return comboImage_bmd;
    }

    private static CustomAnimationDrawable generateAnimatedDrawable(FlipCoin aflipCoin,
               BitmapDrawable aimageA_8, BitmapDrawable aimageA_6, BitmapDrawable aimageA_4,
               BitmapDrawable aimageA_2, BitmapDrawable aimageB_8, BitmapDrawable aimageB_6,
               BitmapDrawable aimageB_4, BitmapDrawable aimageB_2, BitmapDrawable aedge) {
        //here making  animation sequence
        CustomAnimationDrawable animation = new CustomAnimationDrawable();
        // Sixteen frames make one full turn: index 0 is the full heads face, 4 the edge, 8 the
        // full tails face and 12 the edge again.
        Drawable images[] = {aimageA_8, aimageA_6, aimageA_4, aimageA_2, aedge,
                aimageB_2, aimageB_4, aimageB_6, aimageB_8, aimageB_6, aimageB_4, aimageB_2, aedge,
                aimageA_2, aimageA_4, aimageA_6};
        // The loop adds roundCount * 8 + 1 frames of 40 ms each. The last frame is therefore index
        // 0 (heads) for an even count and 8 (tails) for an odd one, matching FlipCoin's indexWin =
        // roundCount % 2. For roundCount 3 there are 25 frames lasting 1000 ms, ending on index 24
        // % 16 = 8.
        for (int i = 0; i <= aflipCoin.getRoundCount() * 8; i++) {
            animation.addFrame(images[i % 16], 40);
        }
        animation.setOneShot(true);
        return animation;
    }
}
