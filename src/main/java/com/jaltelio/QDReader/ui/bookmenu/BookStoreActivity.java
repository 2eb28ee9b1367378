package com.jaltelio.QDReader.ui.bookmenu;

/**
 * @Description: 书店
 */
public class BookStoreActivity extends BaseActivity{

}
