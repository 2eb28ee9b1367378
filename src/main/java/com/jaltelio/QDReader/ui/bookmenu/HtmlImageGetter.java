/*
 * Supplies images for Html text. Each request returns an empty NestedDrawable at once, while an
 * ImageLoadTask fetches the source, fills that drawable and redraws the view. The cache directory
 * is read from the activity's helper in the constructor.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

public final class HtmlImageGetter
    implements android.text.Html.ImageGetter
{

    /**
     * Lets ImageLoadTask read the private cache directory.
     */
    static String getCacheDir(HtmlImageGetter htmlimagegetter)
    {
        return htmlimagegetter.cacheDir;
    }

    public HtmlImageGetter(View view1, BaseActivity baseactivity)
    {
        activity = baseactivity;
        view = view1;
        cacheDir = activity.app.getHelper().getImageDir();
    }

    public final Drawable getDrawable(String s)
    {
        // Placeholder drawable, filled once the image is loaded in the background
        NestedDrawable nesteddrawable = new NestedDrawable();
        (new ImageLoadTask(this, nesteddrawable)).execute(new String[] {
            s
        });
        return nesteddrawable;
    }

    BaseActivity activity;
    private String cacheDir;
    View view;
}
