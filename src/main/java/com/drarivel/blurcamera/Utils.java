/*
 * Holds process-wide static state shared between screens: image path lists and selection indices,
 * a bitmap, a typeface, dimensions, and the Firebase Remote Config instance with parameter key
 * names. Nothing here is synchronized or reset, so values stay until they are overwritten or the
 * process ends.
 */
package com.drarivel.blurcamera;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.example.model.ImageSelect;
import com.example.model.SelectBucketImage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

public class Utils {
    public static ArrayList<String> createImageList = new ArrayList<>();
    public static ArrayList<SelectBucketImage> imageUri = new ArrayList<>();
    public static String fname;
    public static String selectedImagePath;
    public static Bitmap bits;
    public static Typeface tf;
    public static int height;
    public static int width;
    /**
     * -1 means no position has been chosen yet, unlike the other int fields, which default to 0.
     */
    public static int mainPosition = -1;
    public static int position;
    public static ArrayList<String> myUri = new ArrayList<>();
    public static Boolean r1 = false;
    public static Boolean range = true;
    public static int pos;
    public static int imagePo;
    public static ArrayList<ImageSelect> selectImageList = new ArrayList<>();
    public static ArrayList<String> selectedImagesUri = new ArrayList<>();
    public static int AllP;
    /**
     * Fetched when the class is first used, because static initializers run at that point.
     */
    public static FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    /**
     * Each of the first six strings holds a key equal to its field name; stringValue starts out
     * null.
     */
    public static String admob_banner = "admob_banner", admob_native = "admob_native", admob_int = "admob_int", fb_native_banner = "fb_native_banner", fb_int = "fb_int", fb_native = "fb_native", stringValue;
}
