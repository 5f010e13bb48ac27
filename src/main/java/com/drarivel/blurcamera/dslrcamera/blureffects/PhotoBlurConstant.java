package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

/**
 * Static helpers for resource text and bitmap sizing, cropping and tiling.
 */
public class PhotoBlurConstant {

    /**
     * Returns the resource text as a CharSequence covering the whole builder.
     */
    public static CharSequence getSpannableString(Context context, Typeface typeface, int
            resourceId) {
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder();

        spannableStringBuilder.append(new SpannableString(context.getResources().getString
                (resourceId)));

        return spannableStringBuilder.subSequence(0, spannableStringBuilder.length());
    }

    //method use to scale image according to device resolution
    public static Bitmap scaleToActualAspectRatio(Activity ct, Bitmap b) {
        // Fits the bitmap inside the display and scales at most once, since widthFits blocks the
        // second branch. For a 1080x1920 display and a 2160x3000 bitmap, the height becomes
        // 1080*3000/2160 = 1500, giving 1080x1500. A bitmap that already fits is returned
        // unchanged, and null returns null. If scaling throws, the trace is printed and the input
        // bitmap is returned.
        int deviceWidth = 0, deviceHeight = 0;
        if(b != null) {
            deviceWidth = ct.getWindowManager().getDefaultDisplay().getWidth();
            deviceHeight = ct.getWindowManager().getDefaultDisplay().getHeight();
            int actualHeight = b.getHeight();
            int actualWidth = b.getWidth();
            boolean widthFits = true;
            if (actualWidth > deviceWidth) {
                widthFits = false;
                actualHeight = (deviceWidth * actualHeight) / actualWidth;
                int scaledWidth = deviceWidth;
                if (actualHeight > deviceHeight) {
                    scaledWidth = (deviceWidth * deviceHeight) / actualHeight;
                    actualHeight = deviceHeight;
                }
                try {
                    b = Bitmap.createScaledBitmap(b, scaledWidth, actualHeight, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs only when the width already fit. For example, 800x3840 on 1080x1920 gives a
            // width of 800*1920/3840 = 400, so the result is 400x1920.
            if (widthFits && actualHeight > deviceHeight) {
                actualWidth = (actualWidth * deviceHeight) / actualHeight;
                if (actualWidth > deviceWidth) {
                    actualWidth = deviceWidth;
                }
                try {
                    b = Bitmap.createScaledBitmap(b, actualWidth, deviceHeight, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }


    /**
     * Fills width x height by repeating the resource in both directions. inScaled=false keeps the
     * tile at its pixel size instead of scaling it for screen density.
     */
    public static Bitmap getTiledBitmap(Context ctx, int resId, int width, int height) {
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;
        BitmapShader shader = new BitmapShader(BitmapFactory.decodeResource(ctx.getResources(),
                resId,opts),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);

        Bitmap tileBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tileBitmap);
        canvas.drawRect(rect, paint);
        return tileBitmap;
    }

    public static int dpToPx(Context context, int dp)
    {
        // Uses the system display density, and the cast truncates. For example, 16dp at density
        // 2.75 gives 44px.
        int px = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        return px;
    }



    /**
     * Crops from the center. The bitmap is returned as-is only when it is smaller on both axes.
     * When it is smaller on just one axis, that axis is kept whole. For example, 1000x600 cropped
     * to 800x800 takes x=100, y=0 and gives 800x600.
     */
    public static Bitmap cropCenterBitmap(Bitmap bitmap , int width , int height)
    {
        if(bitmap == null)
            return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        if(w < width && h < height)
            return bitmap;

        int x = w > width ? ( w - width  ) / 2 : 0;
        int y = h > height ? ( h - height ) / 2 : 0;


        width = width > w ? w : width ;
        height = height > h ? h : height ;


        Bitmap cropImg = Bitmap.createBitmap(bitmap, x, y, width, height);

        return cropImg;

    }

    /**
     * Draws b2 over a copy of b1 at the bottom-right corner. If b2 is wider than b1, it is scaled
     * to b1's width with its ratio kept. If it is then still taller, it is scaled to b1's height.
     * For example, b1 1000x800 and b2 1200x300 give b2 at 1000x250, drawn at (0, 550).
     */
    public static Bitmap mergelogo(Bitmap b1,Bitmap b2)
    {
        Bitmap bitmapOne = b1;
        Bitmap bitmapTwo = b2;
        Bitmap overlayBitmap = Bitmap.createBitmap(bitmapOne.getWidth(), bitmapOne.getHeight(), bitmapOne.getConfig());

        float baseWidth=bitmapOne.getWidth();
        float baseHeight=bitmapOne.getHeight();
        float logoWidth=bitmapTwo.getWidth();
        float logoHeight=bitmapTwo.getHeight();
        float logoAspect=logoWidth/logoHeight;
        float logoInverseAspect=logoHeight/logoWidth;
        if(logoWidth>baseWidth)
        {
            bitmapTwo = Bitmap.createScaledBitmap(bitmapTwo, (int)baseWidth,(int)(logoInverseAspect*baseWidth), false);
        }
        if(bitmapTwo.getHeight()>baseHeight)
        {
            bitmapTwo = Bitmap.createScaledBitmap(bitmapTwo,(int)(logoAspect*baseHeight) , (int)baseHeight, false);
        }

        Canvas canvas = new Canvas(overlayBitmap);
        canvas.drawBitmap(bitmapOne, 0, 0, null);

        canvas.drawBitmap(bitmapTwo, b1.getWidth() - bitmapTwo.getWidth(),b1.getHeight() - bitmapTwo.getHeight(), null);
        return overlayBitmap;
    }

}
