package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Set on ChapterPraiseView through setPraiseDialogListener. It stays null if never set.
 */
public interface PraiseDialogListener {
   void onUpgradeClicked();

   void onCancelClicked();
}
