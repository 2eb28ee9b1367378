package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class ViewHolder {
		private ViewHolder(BookstoreChannelView bookstorechannelview) {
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
		 ViewHolder(BookstoreChannelView bookstorechannelview, byte byte0) {
			this(bookstorechannelview);
		}
	}
