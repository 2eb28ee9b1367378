/*
 * Puts downloaded ad images into the owning AdView's flipper by matching each child's tag against
 * the loaded url, ignoring case. Until loadAds has built the flipper, a finished download is
 * dropped.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jaltelio.QDReader.support.ImageLoadListener;

final class AdImageLoadCallback implements ImageLoadListener
{
	AdImageLoadCallback(AdView adView)
	{
		owner = adView;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String url)
	{
		if (owner.adFlipper != null)
		{
			try
			{
				// show the image on every child tagged with its url
				for (int i = 0; i < owner.adFlipper.getChildCount(); i++)
				{
					// The cast holds because AdView adds only ImageViews to its flipper.
					ImageView child = (ImageView)owner.adFlipper.getChildAt(i);
					if (child.getTag() != null && url.equalsIgnoreCase(child.getTag().toString()))
						child.setImageDrawable(drawable);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	final AdView owner;
}
