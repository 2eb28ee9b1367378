/*
 * Dispatches each click in the bookshelf toolbar and edit menu by view id to actions on the shared
 * BooksView host, reading and writing its fields such as listType, selectedBooks, dragableSpace
 * and categoryList directly. Ids are tested in a fixed order, and a view matching none of them is
 * treated as a category tab only when it is a TextView with a tag. Three buttons share one toggle:
 * when extendView reports isExpandNext the search is exited, otherwise setSearchMode is called,
 * with true only for the search button.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.bookmenu.SortManagerActivity;
import com.jaltelio.QDReader_C2851753.R;

final class ToolbarClickListener implements android.view.View.OnClickListener {
    final com.jaltelio.QDReader.ui.view.BooksView host;

    ToolbarClickListener(com.jaltelio.QDReader.ui.view.BooksView booksView) {
        host = booksView;
    }

    @Override
    public final void onClick(android.view.View v) {
        if (v.getId() == R.id.main_top_btn) {
            // listType is read after toggleListType, so a new value of 0 shows the list icon and
            // any other value shows the thumbnail icon.
            host.toggleListType();
            if (host.listType == 0) {
                host.topButton.setBackgroundResource(R.drawable.v3_icon_list_xml);
            } else {
                host.topButton.setBackgroundResource(R.drawable.v3_icon_thumb_xml);
            }
        } else {
            if (v.getId() == R.id.qd_local) {
                com.jaltelio.QDReader.ui.view.BooksView.switchToLocalShelf(host);
            } else if (v.getId() == R.id.local_qd) {
                com.jaltelio.QDReader.ui.view.BooksView.switchToOnlineShelf(host);
            } else {
                // A click on btnRecommend matches no branch and does nothing.
                if (v.getId() != R.id.btnRecommend) {
                    if (v.getId() == R.id.button_bg) {
                        if (host.extendView.isExpandNext()) {
                            host.exitSearch();
                        } else {
                            host.setSearchMode(false);
                        }
                    } else if (v.getId() == R.id.main_top_btn_edit) {
                        if (host.extendView.isExpandNext()) {
                            host.exitSearch();
                        } else {
                            host.setSearchMode(false);
                        }
                    } else if (v.getId() == R.id.booksview_editmenu_btn_selectall) {
                        // The candidate books come from the current page: displayList of a
                        // BookcaseThumbView, otherwise allBooks of the page cast to BookCaseView.
                        java.util.ArrayList<?> list;
                        if (host.dragableSpace.getCurrentView() instanceof com.jaltelio.QDReader.ui.view.BookcaseThumbView) {
                            list = ((com.jaltelio.QDReader.ui.view.BookcaseThumbView) host.dragableSpace.getCurrentView()).displayList;
                        } else {
                            list = ((com.jaltelio.QDReader.ui.view.BookCaseView) host.dragableSpace.getCurrentView()).allBooks;
                        }
                        // The button label doubles as the selection state. While it reads 全选,
                        // every listed book is selected and the label flips; otherwise the
                        // selection is emptied and the label flips back.
                        if (host.selectAllButton.getText().toString().equalsIgnoreCase("全选")) {
                            // Both branches replace selectedBooks with a new list instead of
                            // clearing the old one, and every element is cast to BookRecord.
                            host.selectedBooks = new java.util.ArrayList<com.jaltelio.QDReader.model.BookRecord>();
                            for (int i = 0; i < list.size(); i++) {
                                final com.jaltelio.QDReader.model.BookRecord item = (com.jaltelio.QDReader.model.BookRecord) list.get(i);
                                host.selectedBooks.add(item);
                            }
                            host.selectAllButton.setText("取消");
                        } else {
                            host.selectedBooks = new java.util.ArrayList<com.jaltelio.QDReader.model.BookRecord>();
                            host.selectAllButton.setText("全选");
                        }
                        // Runs after either branch so the items redraw with the new selection.
                        host.refreshItems();
                    } else if (v.getId() == R.id.booksview_editmenu_btn_sort) {
                        host.showSortDialog();
                    } else if (v.getId() == R.id.booksview_editmenu_btn_download) {
                        host.downloadSelected();
                        host.exitSearch();
                    } else if (v.getId() == R.id.booksview_editmenu_btn_updatenotify) {
                        host.showUpdateNotifyDialog();
                    } else if (v.getId() == R.id.booksview_editmenu_btn_sort_manager) {
                        final android.content.Intent intent = new android.content.Intent(host.activity, SortManagerActivity.class);
                        host.activity.startActivity(intent);
                    } else if (v.getId() == R.id.booksview_editmenu_btn_move) {
                        host.showMoveBooksDialog();
                    } else if (v.getId() == R.id.booksview_editmenu_btn_delete) {
                        host.showDeleteBooksDialog();
                    } else if (v.getId() == R.id.booksview_editmenu_btn_import) {
                        // volumeId stays 0 when the lookup throws, for example when the current
                        // index is past the end of categoryList. The exception is printed and the
                        // file browser still opens with 0.
                        int volumeId = 0;
                        try {
                            final int currentPosition = host.dragableSpace.getCurrentIndex();
                            volumeId = ((com.jaltelio.QDReader.model.VolumeRecord) host.categoryList.get(currentPosition)).volumeId;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        host.openFileBrowser(volumeId);
                        host.exitSearch();
                    } else if (v.getId() == R.id.booksview_editmenu_close_search) {
                        host.searchEdit.setText("");
                    } else if (v.getId() == R.id.main_top_search) {
                        if (host.extendView.isExpandNext()) {
                            host.exitSearch();
                        } else {
                            host.setSearchMode(true);
                        }
                    } else if (v.getId() == R.id.booksview_editmenu_btn_syncbookcase) {
                        host.resetToAllCategories();
                    } else if (v.getId() == R.id.main_sync_setting) {
                        // Search is exited before the auto-sync dialog is shown.
                        host.exitSearch();
                        host.showAutoSyncDialog();
                    } else if (v instanceof android.widget.TextView) {
                        final android.widget.TextView tagView = (android.widget.TextView) v;
                        if (tagView.getTag() != null) {
                            // The tag is unboxed as an Integer, so a TextView tagged with another
                            // type throws ClassCastException.
                            final int categoryIndex = (Integer) tagView.getTag();
                            // -999 marks a tag that is not a category
                            if (categoryIndex != -999) {
                                host.highlightCategory(categoryIndex);
                                host.selectCategory(categoryIndex);
                            }
                        }
                    }
                }
            }
        }
    }
}
