/*
 * Builds a header for a subject screen whose parts stay hidden until bindData finds matching keys
 * in a JSON object. Each key that is present fills its view and makes it visible. The description
 * is rendered as HTML with inline images. Both image entries and all three button entries go to
 * the action dispatcher together with the edit text, while the hint and book-list title are set
 * directly. Absent keys leave their views as they were.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

public class SubjectHeaderView extends LinearLayout {
    /**
     * The context must be a SubjectActivity; any other type fails the cast in the constructors.
     */
    SubjectActivity activity;
    LinearLayout headerLayout;

    TextView titleView;
    ImageView image1View;
    TextView descriptionView;
    ImageView image2View;
    EditText editText;

    Button button1;
    Button button2;
    Button button3;

    TextView bookListTitleView;
    android.view.LayoutInflater inflater;
    /**
     * Binds the image and button entries from the subject data; created once per view in
     * initViews.
     */
    com.jaltelio.QDReader.support.ActionDispatcher imageHelper;

    private void initViews() {
        this.imageHelper = new com.jaltelio.QDReader.support.ActionDispatcher(activity);
        this.inflater = LayoutInflater.from(activity);
        this.headerLayout = (LinearLayout) this.inflater.inflate(R.layout.subject_header, null);
        this.titleView = (TextView) headerLayout.findViewById(R.id.subject_header_title);
        this.image1View = (ImageView) headerLayout.findViewById(R.id.subject_header_img);
        this.descriptionView = (TextView) headerLayout.findViewById(R.id.subject_header_description);
        this.image2View = (ImageView) headerLayout.findViewById(R.id.subject_header_img2);
        this.editText = (EditText) headerLayout.findViewById(R.id.subject_header_edittext);
        this.button1 = (Button) headerLayout.findViewById(R.id.subject_header_button1);
        this.button2 = (Button) headerLayout.findViewById(R.id.subject_header_button2);
        this.button3 = (Button) headerLayout.findViewById(R.id.subject_header_button3);
        this.bookListTitleView = (TextView) headerLayout.findViewById(R.id.subject_header_booklist_title);

        // Every part starts hidden; only bindData makes parts visible, one for each key it finds.
        this.titleView.setVisibility(GONE);
        this.image1View.setVisibility(GONE);
        this.descriptionView.setVisibility(GONE);
        this.image2View.setVisibility(GONE);
        this.editText.setVisibility(GONE);
        this.button1.setVisibility(GONE);
        this.button2.setVisibility(GONE);
        this.button3.setVisibility(GONE);
        this.bookListTitleView.setVisibility(GONE);
        this.addView(this.headerLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    public SubjectHeaderView(Context context) {
        super(context);
        this.activity = (SubjectActivity) context;
        this.initViews();
    }

    public SubjectHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (SubjectActivity) context;
        this.initViews();
    }

    /**
     * A null object is stored but changes no view.
     */
    public final void bindData(JSONObject jo) {
        this.subjectData = jo;
        if (this.subjectData != null) {
            if (this.subjectData.has("Title")) {

                // The title is written to the activity's title view, so this header's own
                // titleView stays hidden.
                activity.titleView.setText(this.subjectData.optString("Title"));
            }

            if (this.subjectData.has("Description")) {

                // The pattern matches a backslash followed by n, so the two-character escape in
                // the text becomes a real newline before HTML parsing, e.g. a, backslash, n, b
                // turns into a, newline, b.
                String description = this.subjectData.optString("Description").replaceAll("\\\\n", "\n");
                Spanned html = Html.fromHtml(description,
                        new com.jaltelio.QDReader.ui.bookmenu.HtmlImageGetter(this.descriptionView, this.activity),
                        null);

                this.descriptionView.setText(html);

                this.descriptionView.setVisibility(VISIBLE);
            }

            if (this.subjectData.has("Image1")) {
                // has() checks only the key, so a value that is not an object reaches bindImage as
                // null.
                JSONObject imageObject = subjectData.optJSONObject("Image1");
                // The edit text goes along with each image and button whether or not the EditText
                // key is present.
                imageHelper.bindImage(this.image1View, imageObject, this.editText);
                this.image1View.setVisibility(VISIBLE);
            }

            if (this.subjectData.has("Image2")) {
                JSONObject imageObject = subjectData.optJSONObject("Image2");
                imageHelper.bindImage(this.image2View, imageObject, this.editText);
                this.image2View.setVisibility(VISIBLE);
            }

            if (this.subjectData.has("EditText")) {
                // The value becomes the hint, not the field's text.
                this.editText.setHint(subjectData.optString("EditText"));
                this.editText.setVisibility(VISIBLE);
            }

            if (this.subjectData.has("Button1")) {
                JSONObject button1Object = subjectData.optJSONObject("Button1");
                imageHelper.bindButton(this.button1, button1Object, this.editText);
                this.button1.setVisibility(VISIBLE);
            }

            if (this.subjectData.has("Button2")) {
                JSONObject button2Object = subjectData.optJSONObject("Button2");
                imageHelper.bindButton(this.button2, button2Object, this.editText);
                this.button2.setVisibility(VISIBLE);
            }

            if (this.subjectData.has("Button3")) {
                JSONObject button3Object = subjectData.optJSONObject("Button3");
                imageHelper.bindButton(this.button3, button3Object, this.editText);
                this.button3.setVisibility(VISIBLE);
            }

            if (this.subjectData.has("BookListTitle")) {

                String bookListTitle = subjectData.optString("BookListTitle");
                this.bookListTitleView.setText(bookListTitle);
                this.bookListTitleView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Holds the last object passed to bindData, including null.
     */
    org.json.JSONObject subjectData;
}
