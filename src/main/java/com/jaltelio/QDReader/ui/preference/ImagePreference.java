/*
 * Shows a preference row with an optional image and never persists a value. setImageBitmap stores
 * a bitmap and zeroes the resource id. onBindView finds the row's image view and hides it when
 * neither source is set; otherwise it shows the image, using the resource id whenever it is
 * nonzero and the bitmap only when the id is zero.
 */
package com.jaltelio.QDReader.ui.preference;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader_C2851753.R;

public class ImagePreference extends Preference {

    private Bitmap imageBitmap;
    private Context context;
    private int imageResId;
    /**
     * Optional layout params, applied only when an image is shown; left null, the image view keeps
     * the params from the layout.
     */
    LinearLayout.LayoutParams imageLayoutParams;
    private ImageView imageView;

    public ImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ImagePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public final void setImageBitmap(Bitmap bm) {
        imageResId = 0;
        imageBitmap = bm;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.preference.Preference#isPersistent()
     */

    @Override
    public boolean isPersistent() {
        // Returning false keeps the base Preference from saving or restoring any value under this
        // key.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.preference.Preference#onBindView(android.view.View)
     */

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Looked up on every bind, since the row view passed in can differ between binds.
        imageView = (ImageView) view.findViewById(R.id.pref_current_img);

        if (imageResId == 0 && imageBitmap == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (imageResId == 0) {
                imageView.setImageBitmap(imageBitmap);
            } else {
                imageView.setImageResource(imageResId);
            }
            if (imageLayoutParams != null) {
                imageView.setLayoutParams(imageLayoutParams);
            }
        }
    }
}
