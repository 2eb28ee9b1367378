package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class CategoryItemHolder {
		private CategoryItemHolder(BookstoreChannelView bookstorechannelview) {
			super();
			outer = bookstorechannelview;
		}
		public TextView titleView;
		public View rootView;
		final BookstoreChannelView outer;
		 /**
		  * The byte argument is ignored. This overload only makes the private constructor
		  * reachable inside the package.
		  */
		 CategoryItemHolder(BookstoreChannelView bookstorechannelview, byte byte0) {
			this(bookstorechannelview);
		}
	}
