package com.jaltelio.QDReader.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A book's page as the store's rows open it (QDBookId extra): details, related books. */
@RunWith(AppTestRunner.class)
public class BookPageTest {

	static Activity bookPage(int bookId) throws Exception {
		StoreSupport.main();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBookActivity.class);
		intent.putExtra("QDBookId", bookId);
		return AppTestSupport.launch(intent);
	}

	/** Details, then the related, same-author and same-category lists under their buttons. */
	@Test
	public void detailsAndRelatedAuthorCategoryBooks() throws Exception {
		Activity page = bookPage(1001);
		View root = page.getWindow().getDecorView();
		assertTrue(StoreSupport.shows(root, "作者:林远舟", 10000));
		assertTrue(StoreSupport.lists(root, "山海剑歌", 10000));
		assertTrue(StoreSupport.lists(root, "城南旧事录"));
		page.findViewById(R.id.bookstore_author_writed_books).performClick();
		assertTrue(StoreSupport.waitUntil(() -> !StoreSupport.lists(root, "城南旧事录") && StoreSupport.lists(root, "山海剑歌"), 10000));
		page.findViewById(R.id.bookstore_showbook_similar).performClick();
		assertTrue(StoreSupport.waitUntil(() -> !StoreSupport.lists(root, "山海剑歌") && StoreSupport.lists(root, "星河旅人"), 10000));
	}

	/** An unknown book id: the server refuses and the page says loading failed. */
	@Test
	public void unknownBookIdShowsFailure() throws Exception {
		Activity page = bookPage(9999);
		assertTrue(StoreSupport.waitUntil(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(StoreSupport.screen(page).contains("作者:"));
	}
}
