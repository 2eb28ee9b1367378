/*
 * Shows a scrollable book list inside a book-store user-center screen, and opens a book's detail
 * screen when asked. The constructor inflates the layout, appends a random quote to a status line,
 * and hands this view to separate click, scroll, touch and message-handler objects. The static
 * refresh method builds the ad header and adapter the first time, switches between the list and an
 * empty message depending on the books array, then redraws the list. Private fields are reached
 * from outside through static accessors.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

public class BookStore_UserCenter_BookList extends RelativeLayout{
    
    public BookStore_UserCenter_BookList(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity=(BaseActivity) context;
        imageLoader=new ImageLoader(this.activity);
        inflater = LayoutInflater.from(this.activity);
        contentView=(LinearLayout)inflater.inflate(R.layout.bookstore_booklist, null);
        // The layout is inflated with no parent, so these fill-parent params give it its size
        // here.
        addView(
                contentView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
        listView=(ListView)contentView.findViewById(R.id.lstBooklist);
        emptyView=(TextView)contentView.findViewById(R.id.txtEmpty);
        
        TextView txtQuote1=(TextView)contentView.findViewById(R.id.current_action);
        txtQuote1.setText(txtQuote1.getText()+"\n"+this.activity.getRandomQuote());
        // The first child is shown and the second hidden until other code changes them.
        contentView.getChildAt(0).setVisibility(View.VISIBLE);
        contentView.getChildAt(1).setVisibility(View.GONE);
        
        dateFormat=new SimpleDateFormat("yyyy-MM-dd kk:mm");
        listView.setOnItemClickListener(new UserCenterBookItemClickListener(BookStore_UserCenter_BookList.this));
        listView.setOnScrollListener(new UserCenterBookListScrollListener(BookStore_UserCenter_BookList.this));
        listView.setOnTouchListener(new UserCenterBookListTouchListener(BookStore_UserCenter_BookList.this));
    }
    
    /**
     * Field initializers run right after super() and before the constructor body, so the handler
     * is built while activity is still null.
     */
    Handler handler=new UserCenterBookListHandler(BookStore_UserCenter_BookList.this);
    BaseActivity activity;
    ListView listView;
    TextView emptyView;
    UserCenterBookListAdapter adapter;
    LayoutInflater inflater;
    LinearLayout contentView;
    TextView titleView;
    SimpleDateFormat dateFormat;
    String positionMark;
    boolean loaded;
    boolean noImage;
    JSONArray books;
    private ImageLoader imageLoader;
    private BookListLoader loader;
    
    /**
     * Passes the id under the "QDBookId" extra and starts ShowBookActivity from the host activity.
     */
    public final void openBook(int qdBookId){
        Intent intent=new Intent();
        intent.putExtra("QDBookId", qdBookId);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }
    
    //刷新当前列表
    static void refresh(BookStore_UserCenter_BookList bookList) {
        // The header count check means the ad header is added only once, and before setAdapter on
        // the first call.
        if(bookList.listView.getHeaderViewsCount()==0){
            AdView adView = new AdView(bookList.activity,bookList.positionMark);
            adView.loadAds();
            bookList.listView.addHeaderView(adView);
        }
        if(bookList.adapter==null){
            bookList.adapter = new UserCenterBookListAdapter(bookList);
            bookList.listView.setAdapter(bookList.adapter);
        }
        // A null array and an empty array both hide the list and show the "no books" text.
        if(bookList.books==null||bookList.books.length()==0){
            bookList.listView.setVisibility(View.GONE);
            bookList.emptyView.setVisibility(View.VISIBLE);
            bookList.emptyView.setText("暂无书籍");
        }else{
            bookList.listView.setVisibility(View.VISIBLE);
            bookList.emptyView.setVisibility(View.GONE);
        }
        // Runs on every call, whether the list is shown or hidden.
        bookList.adapter.notifyDataSetChanged();
    }
    /**
     * Gives other classes access to the private image loader.
     */
    static ImageLoader getImageLoader(BookStore_UserCenter_BookList bookList)
    {
        return bookList.imageLoader;
    }
    static BookListLoader getLoader(BookStore_UserCenter_BookList bookList)
    {
        return bookList.loader;
    }
}
