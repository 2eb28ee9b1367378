/*
 * Shows a window at the bottom of the screen that offers either a 24-hour day rent or the purchase
 * or upgrade of a monthly bag, set up entirely from Intent extras. onCreate binds the views and
 * copies the extras into fields, then calls refreshBuyState. refreshBuyState picks one of four
 * layouts from rentByDay, currentBagCount and remainingAvailableBag, then builds radio buttons
 * from the JSON option lists and tags each button with its JSON entry. submitResult reads the
 * first checked button's tag, returns its TypeId, and for an existing bag also an ActionType, as
 * an OK result before finishing. A touch released outside the window closes it without setting a
 * result.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentMonthActivity extends BaseActivity
{
  TextView balanceText;
  TableLayout buyNewBagTable;
  LinearLayout buyNewBagLayout;
  TextView chargeText;
  TextView expireText;
  TextView extendExpiredText;
  TableLayout extendMonthBagTable;
  LinearLayout extendMonthBagLayout;
  TextView singlePriceText;
  TextView submitButton;
  TextView timeText;
  TextView timeHintText;
  TextView newExpiredText;
  TextView titleText;
  TextView priceText;
  LinearLayout orLayout;
  /**
   * Created during field initialization with this activity passed in, so it exists before onCreate
   * and is shared by every radio button that refreshBuyState builds.
   */
  View.OnClickListener radioClickListener = new RentMonthClickListener(this);
  /**
   * Holds the buttons from both tables in insertion order, with the buy list before the upgrade
   * list, which is the order getSelectedOption scans.
   */
  ArrayList<RadioButton> radioButtons;
  LayoutInflater inflater;
  /**
   * A value of exactly 0 hides the submit button in refreshBuyState.
   */
  int balance;
  int availableBag;
  boolean rentByDay;
  int selectedUnit;
  /**
   * A value of 0 or less selects the new-purchase layout and submit path, and upgrade options
   * whose Amount is at or below this value are disabled.
   */
  int currentBagCount;
  JSONObject json;
  int totalRentPrice;
  /**
   * Read only when currentBagCount is positive: above 0 it shows the upgrade panel alone, and
   * otherwise the new-bag panel is offered as well.
   */
  int remainingAvailableBag;
  /**
   * Expiry of the existing bag, which every layout shows as the date an upgrade keeps.
   */
  long expiredTime;
  View.OnClickListener submitClickListener = new RentMonthSubmitClickListener(this);

  /**
   * Returns the tag of the first checked button, or null when none is checked; a button whose JSON
   * entry was missing was never tagged, so it also yields null.
   */
  private JSONObject getSelectedOption()
  {
    for (int i = 0; i < radioButtons.size(); ++i)
    {
      RadioButton localRadioButton = (RadioButton)radioButtons.get(i);
      if (localRadioButton.isChecked())
        return (JSONObject)localRadioButton.getTag();
    }
    return null;
  }

  /**
   * Picks one of four layouts, then appends one radio button per entry of each option list. The
   * expiry preview is based on the current time: 86400000 ms is 24 hours for the day rent, and
   * 2592000000 ms is 30 days for the three bag layouts.
   */
  private void refreshBuyState() {
    // Day rent is the only layout that takes the charged amount from totalRentPrice; the bag
    // layouts start at 0.
    if (rentByDay) {
      this.titleText.setText("日租");
      this.timeText.setText(Html.fromHtml("租期：<font color='red'>24</font> 小时"));
      this.singlePriceText.setVisibility(View.GONE);
      this.extendMonthBagLayout.setVisibility(View.GONE);
      this.orLayout.setVisibility(View.GONE);
      this.buyNewBagLayout.setVisibility(View.GONE);
      this.extendExpiredText.setText(Html.fromHtml("到期时间与原月租包一样：<font color='red'>" + DateFormatter.formatDate(this.expiredTime) + "</font>"));
      this.newExpiredText.setText("购买新月租包");
      this.priceText.setText(Html.fromHtml("消费：<font color='red'>" + this.totalRentPrice + "</font> 点"));
      this.balanceText.setText(Html.fromHtml("余额：<font color='red'>" + this.balance + "</font> 点"));
      this.expireText.setText(Html.fromHtml("到期时间：<font color='red'>" + DateFormatter.formatDate(System.currentTimeMillis() + 86400000L) + "</font>"));

      this.submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_bookstore_showbook_unit_buy));
      this.submitButton.setTextColor(Color.WHITE);
    } else if (this.currentBagCount <= 0) {
      this.titleText.setText("购买月租包");
      this.timeHintText.setText(Html.fromHtml("租期：<font color='red'>30</font> 天"));
      this.extendMonthBagLayout.setVisibility(View.GONE);
      this.orLayout.setVisibility(View.GONE);
      this.singlePriceText.setVisibility(View.GONE);
      this.timeText.setVisibility(View.GONE);
      this.buyNewBagLayout.setVisibility(View.VISIBLE);
      this.timeHintText.setVisibility(View.VISIBLE);
      this.extendExpiredText.setText(Html.fromHtml("到期时间与原月租包一样：<font color='red'>" + DateFormatter.formatDate(this.expiredTime) + "</font>"));
      this.newExpiredText.setText("购买月租包");
      this.newExpiredText.setVisibility(View.GONE);
      this.priceText.setText(Html.fromHtml("消费：<font color='red'>0</font> 点"));
      this.balanceText.setText(Html.fromHtml("余额：<font color='red'>" + this.balance + "</font> 点"));
      this.expireText.setText(Html.fromHtml("到期时间：<font color='red'>" + DateFormatter.formatDate(System.currentTimeMillis() + 2592000000L) + "</font>"));
    }
    else if ((this.currentBagCount > 0) && (this.remainingAvailableBag > 0)) {
      this.titleText.setText("扩容月租包");
      this.timeText.setText(Html.fromHtml("租期：<font color='red'>30</font> 天"));
      this.extendMonthBagLayout.setVisibility(View.VISIBLE);
      this.orLayout.setVisibility(View.GONE);
      this.buyNewBagLayout.setVisibility(View.GONE);
      this.extendExpiredText.setText(Html.fromHtml("到期时间与原月租包一样：<font color='red'>" + DateFormatter.formatDate(this.expiredTime) + "</font>"));
      this.priceText.setText(Html.fromHtml("消费：<font color='red'>0</font> 点"));
      this.balanceText.setText(Html.fromHtml("余额：<font color='red'>" + this.balance + "</font> 点"));
      this.expireText.setText(Html.fromHtml("到期时间：<font color='red'>" + DateFormatter.formatDate(System.currentTimeMillis() + 2592000000L) + "</font>"));
    } else {
      this.titleText.setText("扩容月租包");
      this.timeText.setText(Html.fromHtml("租期：<font color='red'>30</font> 天"));
      this.extendMonthBagLayout.setVisibility(View.VISIBLE);
      this.orLayout.setVisibility(View.VISIBLE);
      this.buyNewBagLayout.setVisibility(View.VISIBLE);
      this.extendExpiredText.setText(Html.fromHtml("到期时间与原月租包一样：<font color='red'>" + DateFormatter.formatDate(this.expiredTime) + "</font>"));
      this.newExpiredText.setText("购买新月租包");
      this.priceText.setText(Html.fromHtml("所需：<font color='red'>0</font> 点"));
      this.balanceText.setText(Html.fromHtml("余额：<font color='red'>" + this.balance + "</font> 点"));
      this.expireText.setText(Html.fromHtml("到期时间：<font color='red'>" + DateFormatter.formatDate(System.currentTimeMillis() + 2592000000L) + "</font>"));
    }

    // Only a balance of exactly 0 hides submit; the expiry line is then reused for the top-up
    // message at 18 sp, and a negative balance still shows the button.
    if (this.balance != 0) {
      this.submitButton.setVisibility(View.VISIBLE);
    } else {
      this.submitButton.setVisibility(View.GONE);
      this.expireText.setText("起点币不足,请先充值");
      this.expireText.setTextSize(18.0F);
    }

    // A new list on each call, so getSelectedOption sees only the buttons created in this pass.
    this.radioButtons = new ArrayList();
    // Buy options are built even in layouts that hide the new-bag panel, and they are still added
    // to radioButtons.
    if (this.json.has("UserUnitBagBuyTypeList"))
    {
      JSONArray localJSONArray = this.json.optJSONArray("UserUnitBagBuyTypeList");
      if (localJSONArray != null) {
        for (int i = 0; i < localJSONArray.length(); ++i)
        {
          Object localObject;
          // Two radio buttons per table row
          if (this.buyNewBagTable.getChildCount() == 0) {
            localObject = new TableRow(this);
            this.buyNewBagTable.addView((View)localObject);
          }
          // The previous check makes sure a row exists, and a row already holding two buttons
          // starts a new one: entries 0 and 1 share row 1, and entry 2 opens row 2.
          if (((TableRow)this.buyNewBagTable.getChildAt(this.buyNewBagTable.getChildCount() - 1)).getChildCount() >= 2) {
            localObject = new TableRow(this);
            this.buyNewBagTable.addView((View)localObject);
          }
          TableRow localTableRow = (TableRow)this.buyNewBagTable.getChildAt(this.buyNewBagTable.getChildCount() - 1);

          // Inflated without a parent, so its margins come from the TableRow.LayoutParams passed
          // to addView below.
          RadioButton localRadioButton = (RadioButton)this.inflater.inflate(R.layout.rent_month_radio, null);
          JSONObject localJSONObject = localJSONArray.optJSONObject(i);
          // A missing or non-object entry still gets a button, but no text is set here and no tag
          // is attached.
          if (localJSONObject != null) {
            int j = localJSONObject.optInt("Amount", 0);

            // Price uses integer division by 100, so a Price of 1599 shows as 15; Amount is shown
            // as it is.
            localRadioButton.setText(Html.fromHtml("<font color='red'>" + localJSONObject.optInt("Price", 0) / 100 + "</font>元月租包 (<font color='red'>" + j + "</font>册)"));

            localRadioButton.setTag(localJSONObject);
          }
          TableRow.LayoutParams localLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
          localLayoutParams.setMargins(dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F));
          localTableRow.addView(localRadioButton, localLayoutParams);
          this.radioButtons.add(localRadioButton);
          localRadioButton.setOnClickListener(this.radioClickListener);
        }
      }
    }
    if (this.json.has("UserUnitBagUpgradeTypeList")) {
      JSONArray localJSONArray = this.json.optJSONArray("UserUnitBagUpgradeTypeList");
      if (localJSONArray != null) {
        for (int i = 0; i < localJSONArray.length(); ++i)
        {
          Object localObject;
          if (this.extendMonthBagTable.getChildCount() == 0) {
            localObject = new TableRow(this);
            this.extendMonthBagTable.addView((View)localObject);
          }
          if (((TableRow)this.extendMonthBagTable.getChildAt(this.extendMonthBagTable.getChildCount() - 1)).getChildCount() >= 2) {
            localObject = new TableRow(this);
            this.extendMonthBagTable.addView((View)localObject);
          }
          TableRow localTableRow = (TableRow)this.extendMonthBagTable.getChildAt(this.extendMonthBagTable.getChildCount() - 1);

          RadioButton localRadioButton = (RadioButton)this.inflater.inflate(R.layout.rent_month_radio, null);
          JSONObject localJSONObject = localJSONArray.optJSONObject(i);
          if (localJSONObject != null) {
            int j = localJSONObject.optInt("Amount", 0);
            // Options not larger than the current bag cannot be chosen
            if (j <= this.currentBagCount) {
              localRadioButton.setText(Html.fromHtml("<font color='red'>" + j + "</font>册包已满"));
              localRadioButton.setEnabled(false);
              localRadioButton.setButtonDrawable(android.R.color.transparent);
            } else {
              localRadioButton.setText(Html.fromHtml("扩容成<font color='red'>" + j + "</font>册包" + "(<font color='red'>" + localJSONObject.optInt("Price", 0) / 100 + "</font>元)"));

              localRadioButton.setEnabled(true);
            }

            localRadioButton.setTag(localJSONObject);
          }
          TableRow.LayoutParams localLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
          localLayoutParams.setMargins(dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F));
          localTableRow.addView(localRadioButton, localLayoutParams);
          this.radioButtons.add(localRadioButton);
          localRadioButton.setOnClickListener(this.radioClickListener);
        }
      }
    }
  }

  /**
   * Static, and given the activity explicitly; success finishes with RESULT_OK (-1). Outside the
   * day rent, if no option is checked or its TypeId is 0 or absent, nothing happens and the window
   * stays open.
   */
  static void submitResult(RentMonthActivity activity) {
    int j;
    Intent localIntent;
    String str = "AvailableBag===" + activity.availableBag;

    // Day rent returns RESULT_OK with no Intent, whatever option is checked.
    if (activity.rentByDay)
    {
      activity.setResult(-1);
      activity.finish();
    } else if (activity.currentBagCount <= 0) {
      JSONObject localJSONObject = activity.getSelectedOption();
      if (localJSONObject != null) {
        int i = localJSONObject.optInt("TypeId", 0);

        if (i != 0) {
          localIntent = new Intent();
          localIntent.putExtra("BuyType", i);

          activity.setResult(-1, localIntent);
          activity.finish();
        }
      }
    } else {
      JSONObject localJSONObject = activity.getSelectedOption();
      if (localJSONObject != null) {
        int i = localJSONObject.optInt("TypeId", 0);

        // Upgrade options carry "AddAmount"
        if (localJSONObject.has("AddAmount"))
          j = 2;
        else {
          j = 1;
        }
        if (i != 0) {
          localIntent = new Intent();
          localIntent.putExtra("BuyType", i);
          localIntent.putExtra("ActionType", j);

          activity.setResult(-1, localIntent);
          activity.finish();
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestFeature has to run before setContentView, because Android throws if it is called
    // after content has been added.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    // Bottom gravity, full width and content height make the window sit as a panel across the
    // bottom of the screen.
    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    setContentView(R.layout.rent_month_activity);
    this.inflater = LayoutInflater.from(this);
    this.titleText = ((TextView)findViewById(R.id.rent_month_title));
    this.timeHintText = ((TextView)findViewById(R.id.time));
    this.timeHintText.setVisibility(View.GONE);
    this.timeText = ((TextView)findViewById(R.id.rent_month_time));
    this.singlePriceText = ((TextView)findViewById(R.id.rent_month_singleprice));

    this.extendMonthBagLayout = ((LinearLayout)findViewById(R.id.palExtendMonthBag));
    this.orLayout = ((LinearLayout)findViewById(R.id.palOr));
    this.buyNewBagLayout = ((LinearLayout)findViewById(R.id.palBuyNewBag));
    this.priceText = ((TextView)findViewById(R.id.rent_month_price));
    this.balanceText = ((TextView)findViewById(R.id.rent_month_balance));
    this.chargeText = ((TextView)findViewById(R.id.txtCharge));
    this.expireText = ((TextView)findViewById(R.id.rent_month_expire));
    this.extendMonthBagTable = ((TableLayout)findViewById(R.id.tableExtendMonthBag));
    this.buyNewBagTable = ((TableLayout)findViewById(R.id.tableBuyNewBag));
    this.newExpiredText = ((TextView)findViewById(R.id.txtNewExpired));
    this.extendExpiredText = ((TextView)findViewById(R.id.txtExtendExpired));

    this.submitButton = ((TextView)findViewById(R.id.btnSubmit));
    this.submitButton.setOnClickListener(this.submitClickListener);
    // The charge text shares the submit listener, so both views go through the same handler.
    this.chargeText.setOnClickListener(this.submitClickListener);

    // Each extra is read only when present; any that are absent leave their field at its default
    // of 0, false or null.
    Intent localIntent = getIntent();
    if (localIntent.hasExtra("Balance")) {
      this.balance = localIntent.getIntExtra("Balance", 0);
    }
    if (localIntent.hasExtra("CurrBagCnt")) {
      this.currentBagCount = localIntent.getIntExtra("CurrBagCnt", 0);
    }
    if (localIntent.hasExtra("AvailableBag")) {
      this.availableBag = localIntent.getIntExtra("AvailableBag", 0);
    }
    if (localIntent.hasExtra("SelectedUnit")) {
      this.selectedUnit = localIntent.getIntExtra("SelectedUnit", 0);
    }
    // Only the value 1 turns on day rent; any other value leaves it false.
    if ((localIntent.hasExtra("RentByDay")) && (localIntent.getIntExtra("RentByDay", 0) == 1))
      this.rentByDay = true;
    if (localIntent.hasExtra("TotalRentPrice")) {
      this.totalRentPrice = localIntent.getIntExtra("TotalRentPrice", 0);
    }
    if (localIntent.hasExtra("ExpiredTime")) {
      this.expiredTime = localIntent.getLongExtra("ExpiredTime", 0L);
    }
    // A parse failure is printed and leaves json unchanged.
    if (localIntent.hasExtra("Json")) {
      try {
        this.json = new JSONObject(localIntent.getStringExtra("Json"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    if (localIntent.hasExtra("RemainingAvailableBag"))
      this.remainingAvailableBag = localIntent.getIntExtra("RemainingAvailableBag", 0);
    // Runs last because each branch of refreshBuyState reads the fields set above.
    refreshBuyState();
  }

  /**
   * Handles touches that no view consumed. On release, a point outside the decor view's hit
   * rectangle finishes the activity without a result and consumes the event; any other touch goes
   * to the default handling.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Close when a touch ends outside the window
    if (event.getAction() == MotionEvent.ACTION_UP) {
      Rect localRect = new Rect(0, 0, 0, 0);
      getWindow().getDecorView().getHitRect(localRect);

      if (!localRect.contains((int)event.getX(), (int)event.getY())) {
        finish();

        return true;
      }
    }

    return super.onTouchEvent(event);
  }
}
