package com.nordelin.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class Views {

    /**
     * True when the activity's window is hardware accelerated, either by its window flag or by
     * the activity's manifest entry (the window flag is only set once the window is added).
     */
    public static boolean hasHardwareAcceleration(Activity activity) {
        if ((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0) {
            return true;
        }
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            return (info.flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Shows the image file assetName from the app's assets in imageView.
     */
    public static void setImageFromAssets(Context context, ImageView imageView, String assetName) throws IOException {
        InputStream input = context.getAssets().open(assetName);
        try {
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(input)));
        } finally {
            input.close();
        }
    }
}
