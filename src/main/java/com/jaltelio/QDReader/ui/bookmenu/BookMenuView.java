/*
 * Shows a dimmed overlay holding a four-column grid of per-book actions, backed by
 * BookMenuAdapter, and carries out the tapped action. The host sets the target with setBookRecord
 * and calls refresh so the adapter rebinds its labels. onItemClick hides the menu through the
 * activity's menuHelper, then dispatches by position to the shelf data loader, the BooksView
 * dialogs, the data access layer or a launcher broadcast. Position numbers here must match the
 * adapter's label and icon order.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.bookmenu.InteractionActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookshelf.ShelfDataLoader;
import com.jaltelio.QDReader.ui.view.BooksView;
import com.jaltelio.QDReader_C2851753.R;

public final class BookMenuView extends LinearLayout implements AdapterView.OnItemClickListener
{
    public GridView gridView;
    /**
     * The constructor casts its context to this type, so the view can only be built with a
     * MainActivity.
     */
    MainActivity activity;
    
    /**
     * Target of every action and also read by the adapter, so it must be set before the grid is
     * shown or clicked.
     */
    BookRecord bookRecord;
    public BookMenuAdapter adapter;
    
    BooksView booksView;
    
    public BookMenuView(Context activity, BooksView booksView)
    {
        super(activity);
        this.activity = (MainActivity) activity;
        setGravity(Gravity.CENTER);
        // ARGB colour with alpha 0x66, roughly 40% opaque black behind the grid.
        setBackgroundColor(0x66000000);
        
        gridView = new GridView(activity);
        // Four columns for eight entries gives two rows.
        gridView.setNumColumns(4);
        gridView.setBackgroundResource(R.drawable.box2);
        // Alpha 240 out of 255 leaves the box background nearly opaque.
        gridView.getBackground().setAlpha(240);
        adapter = new BookMenuAdapter(this, this.activity);
        gridView.setAdapter(adapter);
        
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setVerticalScrollBarEnabled(false);
        
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 5, 5, 5);
        this.addView(gridView, lp);
        
        gridView.setOnItemClickListener(this);
        this.booksView = booksView;
    }
    
    public final void refresh()
    {
        // Makes the grid call getView again, so it picks up a new book record, download state or
        // notify flag.
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean dealed = false;
        // Only the menu key is reported as handled: the down event hides the menu and the up event
        // is swallowed. Every other key returns false without reaching super, so the grid never
        // receives it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
        {
            dealed = true;
            if (event.getAction() != KeyEvent.ACTION_UP)
                activity.menuHelper.hide();
        }
        return dealed;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id)
    {
        // The menu closes before any action runs, including those that open a dialog or another
        // screen.
        activity.menuHelper.hide();
        
        // The grid does not deliver clicks for entries the adapter reports disabled, so cases 0, 1
        // and 6 run only for qd books, and cases 4 and 5 only for other books.
        switch (position)
        {
            case 0:
                // This is the same test the adapter uses to show the stop label, so the click does
                // what the entry displayed.
                if (activity.shelfDataLoader.isDownloading(bookRecord.qdBookId))
                {
                    // stop the running download through the download service
                    BooksView view = booksView;
                    BookRecord record = bookRecord;
                    // The download is stopped only if the book is qd and still downloading when
                    // checked again. With no bound download service nothing happens, and a failed
                    // remote call is only printed.
                    if (record.type.equalsIgnoreCase("qd") && view.activity.shelfDataLoader.isDownloading(record.qdBookId))
                    {
                        ShelfDataLoader loader = view.activity.shelfDataLoader;
                        int qdBookId = record.qdBookId;
                        if (loader.downloadService != null)
                        {
                            try
                            {
                                loader.downloadService.deleteChapter(qdBookId);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                else
                    activity.shelfDataLoader.startDownload(bookRecord.qdBookId, 1);
                break;
            case 1:
                activity.shelfDataLoader.updateCatalog(bookRecord.qdBookId);
                break;
            case 2:
                // A qd book opens the interaction screen with its name and qd id as extras; any
                // other book is renamed through BooksView.
                if (bookRecord.type.equalsIgnoreCase("qd"))
                {
                    Intent intent = new Intent();
                    intent.setClass(activity, InteractionActivity.class);
                    intent.putExtra("BookName", bookRecord.bookName);
                    intent.putExtra("qdbookid", bookRecord.qdBookId);
                    activity.startActivity(intent);
                }
                else
                    booksView.renameBook(bookRecord);
                break;
            case 3:
                booksView.showDeleteBookDialog(bookRecord);
                break;
            case 4:
                booksView.showCategoryDialog();
                break;
            case 5:
                booksView.showMoveBookDialog(bookRecord);
                break;
            case 6:// 设置更新提醒
                // Flips the flag between 0 and 1, logs a tracking event keyed by qdBookId, and
                // persists the new value by the local bookId. The adapter label changes only on
                // the next refresh.
                if (bookRecord != null)
                {
                    if (bookRecord.updateNotify == 0)
                    {
                        bookRecord.updateNotify = 1;
                        activity.toaster.show(activity, "设置更新提醒成功，您可以在更多设置中取消", Toast.LENGTH_LONG);
                        activity.trackEvent("MainView", String.valueOf(bookRecord.qdBookId), "",
                            "SetUpdateNotify", String.valueOf(bookRecord.qdBookId), "");
                        activity.getDataAccess().setUpdateNotify(bookRecord.bookId, bookRecord.updateNotify);
                    }
                    else
                    {
                        bookRecord.updateNotify = 0;
                        activity.toaster.show(activity, "取消更新提醒成功", Toast.LENGTH_LONG);
                        activity.trackEvent("MainView", String.valueOf(bookRecord.qdBookId), "",
                            "CancelUpdateNotify", String.valueOf(bookRecord.qdBookId), "");
                        activity.getDataAccess().setUpdateNotify(bookRecord.bookId, bookRecord.updateNotify);
                    }
                }
                break;
            case 7:// 加到桌面
                BookRecord book = bookRecord;
                // Asks the launcher to add a home-screen shortcut named after the book with the
                // app icon; duplicate set to false asks it not to add a second copy.
                Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, book.bookName);
                Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
                shortcut.putExtra("duplicate", false);
                // Tapping the shortcut opens MainActivity with the local bookId under
                // ShortCutBookId.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("ShortCutBookId", book.bookId);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                activity.sendBroadcast(shortcut);
                break;
            default:
                break;
        }
    }
    
    public final void setBookRecord(BookRecord bookRecord)
    {
        // Does not rebind the grid, so call refresh afterwards to make the labels reflect the new
        // book.
        this.bookRecord = bookRecord;
    }
}
