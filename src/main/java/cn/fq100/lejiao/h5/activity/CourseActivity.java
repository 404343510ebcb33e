/*
 * Shows and edits the member attributes techlevel, techsubject, customsubject, price, firstorder
 * and teachingdate. onCreate binds the views and calls loadData, which fetches the saved values
 * through LeJiaoApiHelper.subject, marks the matching views and attaches listeners. Each listener
 * builds a new value from the views, saves it with setMemberAttr under its own key, and restyles
 * only after the save succeeds. Selection state lives in the views themselves: text color is read
 * back as selected or not, so styling and saving must stay in step.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import com.kyleduo.switchbutton.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseActivity extends AuthActivity {

    @BindView(R.id.course_ll_level)
    LinearLayout courseLlLevel;

    @BindView(R.id.course_ll_subject)
    LinearLayout courseLlSubject;

    @BindView(R.id.course_tv_cancel)
    TextView courseTvCancel;

    @BindView(R.id.course_tv_ok)
    TextView courseTvOk;

    @BindView(R.id.course_et_custom)
    EditText courseEtCustom;

    @BindView(R.id.course_tv_custom)
    TextView courseTvCustom;

    @BindView(R.id.course_rl_custom)
    RelativeLayout courseRlCustom;

    @BindView(R.id.course_tl_price)
    TableLayout courseTlPrice;

    @BindView(R.id.course_sb_first)
    SwitchButton courseSbFirst;

    @BindView(R.id.course_tl_date)
    TableLayout courseTlDate;

    /**
     * Holds the latest API result. The initial fetch and every click handler overwrite it and read
     * it back straight away, so no result outlives the next request.
     */
    private JsonResultModel jsonResultModel;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isBreak is inherited from AuthActivity; when it is set, nothing is laid out, bound or
        // loaded.
        if (isBreak) {
            return;
        }

        setContentView(R.layout.activity_course);

        ButterKnife.bind(this);

        // Must run after ButterKnife.bind, because loadData reads, styles and attaches listeners
        // to the bound fields.
        loadData();
    }

    private void loadData() {
        jsonResultModel = LeJiaoApiHelper.subject();

        if (jsonResultModel.isSuccess()) {
            // A successful result with no data object skips all setup, like a failed fetch but
            // without a toast.
            JSONObject jsonObject = jsonResultModel.getData();

            if (jsonObject != null) {
                // A missing or mistyped key throws JSONException into the catch at the end and
                // skips every section after it. For example, without price, the price grid,
                // first-order switch and date grid get no listeners.
                try {
                    // Wrapping the list in commas makes contains match whole entries only.
                    // techLevel "A,B" becomes ",A,B,", so a label "A" matches ",A," while a label
                    // "AB" does not.
                    String _level = "," + jsonObject.getString("techLevel") + ",";

                    // Only TextView children are styled and given listeners; any other child of
                    // courseLlLevel is skipped, here and in the click rebuild.
                    for (int i = 0; i < courseLlLevel.getChildCount(); i++) {
                        if (courseLlLevel.getChildAt(i) instanceof TextView) {
                            TextView textView = (TextView) courseLlLevel.getChildAt(i);

                            // A matching label is shown as selected with a purple border and white
                            // text. That white text is what the click handler later reads as
                            // selected.
                            if (_level.contains("," + textView.getText().toString() + ",")) {
                                textView.setBackgroundResource(R.drawable.border_purple);
                                textView.setTextColor(getResources().getColor(R.color.colorWhite));
                            }

                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Rebuilds the whole techlevel value on each tap and sends it
                                    // in full; an empty string means no level stays selected.
                                    String _level = "";

                                    for (int i = 0; i < courseLlLevel.getChildCount(); i++) {
                                        if (courseLlLevel.getChildAt(i) instanceof TextView) {
                                            TextView textView = (TextView) courseLlLevel.getChildAt(i);
                                            // Keeps every other white label and adds the tapped
                                            // label only if its text is currently colorBlack333.
                                            // This yields the list as it will be after the toggle.
                                            // Example: labels X, Y and Z with X selected; tapping
                                            // Y sends "X,Y", and tapping X sends "".
                                            if ((textView.getCurrentTextColor() == getResources().getColor(R.color.colorWhite) && textView != view) ||
                                                    textView == view && textView.getCurrentTextColor() == getResources().getColor(R.color.colorBlack333)) {
                                                if (_level.length() > 0) {
                                                    _level += ",";
                                                }
                                                _level += textView.getText().toString();
                                            }
                                        }
                                    }

                                    // The tapped label's style flips only after this save
                                    // succeeds, so on failure the screen still shows the old
                                    // selection.
                                    jsonResultModel = LeJiaoApiHelper.setMemberAttr("techlevel", _level);

                                    if (jsonResultModel.isSuccess()) {
                                        TextView textView = (TextView) view;
                                        // The flip reads the same text color the rebuild used.
                                        // White goes back to a white border with colorBlack333
                                        // text, and anything else becomes purple with white text.
                                        if (textView.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)) {
                                            textView.setBackgroundResource(R.drawable.border_white);
                                            textView.setTextColor(getResources().getColor(R.color.colorBlack333));
                                        } else {
                                            textView.setBackgroundResource(R.drawable.border_purple);
                                            textView.setTextColor(getResources().getColor(R.color.colorWhite));
                                        }
                                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }

                    // Subjects use the same comma-wrapped whole-entry matching, but over TextViews
                    // nested one level down inside row layouts.
                    String _subject = "," + jsonObject.getString("techSubject") + ",";

                    // The last child of courseLlSubject is excluded here and in the click rebuild,
                    // so nothing inside it enters the techsubject list.
                    for (int i = 0; i < courseLlSubject.getChildCount() - 1; i++) {
                        if (courseLlSubject.getChildAt(i) instanceof LinearLayout) {
                            LinearLayout linearLayout = (LinearLayout) courseLlSubject.getChildAt(i);

                            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                if (linearLayout.getChildAt(j) instanceof TextView) {
                                    TextView textView = (TextView) linearLayout.getChildAt(j);

                                    if (_subject.contains("," + textView.getText().toString() + ",")) {
                                        textView.setBackgroundResource(R.drawable.border_green);
                                        textView.setTextColor(getResources().getColor(R.color.colorWhite));
                                    }

                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Uses the same toggle rule as the levels, and lists
                                            // labels row by row, left to right, across all subject
                                            // rows.
                                            String _subject = "";

                                            for (int i = 0; i < courseLlSubject.getChildCount() - 1; i++) {
                                                if (courseLlSubject.getChildAt(i) instanceof LinearLayout) {
                                                    LinearLayout linearLayout = (LinearLayout) courseLlSubject.getChildAt(i);
                                                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                                        if (linearLayout.getChildAt(j) instanceof TextView) {
                                                            TextView textView = (TextView) linearLayout.getChildAt(j);
                                                            // A selected subject is white text on a green
                                                            // border. The tapped view counts only if it is
                                                            // colorBlack333, so its new state is included before
                                                            // the save.
                                                            if ((textView.getCurrentTextColor() == getResources().getColor(R.color.colorWhite) && textView != view) ||
                                                                    textView == view && textView.getCurrentTextColor() == getResources().getColor(R.color.colorBlack333)) {
                                                                if (_subject.length() > 0) {
                                                                    _subject += ",";
                                                                }
                                                                _subject += textView.getText().toString();
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            jsonResultModel = LeJiaoApiHelper.setMemberAttr("techsubject", _subject);

                                            if (jsonResultModel.isSuccess()) {
                                                TextView textView = (TextView) view;
                                                if (textView.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)) {
                                                    textView.setBackgroundResource(R.drawable.border_white);
                                                    textView.setTextColor(getResources().getColor(R.color.colorBlack333));
                                                } else {
                                                    textView.setBackgroundResource(R.drawable.border_green);
                                                    textView.setTextColor(getResources().getColor(R.color.colorWhite));
                                                }
                                                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

                    String customSubject = jsonObject.getString("customSubject");

                    // Android's org.json getString returns the text "null" for a JSON null, so
                    // that text is treated like an empty custom subject and shown unselected.
                    if (customSubject.length() > 0 && !customSubject.equals("null")) {
                        courseTvCustom.setText(customSubject);
                        courseTvCustom.setBackgroundResource(R.drawable.border_green);
                        courseTvCustom.setTextColor(getResources().getColor(R.color.colorWhite));
                    } else {
                        courseTvCustom.setBackgroundResource(R.drawable.border_white);
                        courseTvCustom.setTextColor(getResources().getColor(R.color.colorBlack333));
                    }

                    courseTvCustom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Swaps the label for the edit row, copies the label text into it and
                            // moves the cursor to the end, so typing appends to the saved text.
                            courseTvCustom.setVisibility(View.GONE);
                            courseRlCustom.setVisibility(View.VISIBLE);
                            courseEtCustom.setText(courseTvCustom.getText());
                            courseEtCustom.setFocusable(true);
                            courseEtCustom.requestFocus();
                            Spannable spanText = courseEtCustom.getText();
                            Selection.setSelection(spanText, courseEtCustom.getText().length());
                        }
                    });

                    courseTvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the edit text as it is, even when empty; a successful empty
                            // save leaves the label blank and styled unselected.
                            jsonResultModel = LeJiaoApiHelper.setMemberAttr("customsubject", courseEtCustom.getText().toString());

                            if (jsonResultModel.isSuccess()) {
                                courseTvCustom.setText(courseEtCustom.getText());
                                courseTvCustom.setVisibility(View.VISIBLE);
                                courseRlCustom.setVisibility(View.GONE);

                                // The label's style follows whether the saved text is empty, not
                                // any earlier state.
                                if (courseTvCustom.getText().toString().length() > 0) {
                                    courseTvCustom.setBackgroundResource(R.drawable.border_green);
                                    courseTvCustom.setTextColor(getResources().getColor(R.color.colorWhite));
                                } else {
                                    courseTvCustom.setBackgroundResource(R.drawable.border_white);
                                    courseTvCustom.setTextColor(getResources().getColor(R.color.colorBlack333));
                                }

                                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Only swaps the rows back and saves nothing. The next tap on the label
                    // overwrites the edit text with the saved label text.
                    courseTvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            courseTvCustom.setVisibility(View.VISIBLE);
                            courseRlCustom.setVisibility(View.GONE);
                        }
                    });

                    // The price is matched to a cell by exact text: 100 matches a cell reading
                    // "100" but not "100.0" or " 100".
                    int _price = jsonObject.getInt("price");
                    // Set after the first match, so at most one cell is highlighted even if two
                    // cells show the same number.
                    boolean _isBreak = false;

                    for (int i = 0; i < courseTlPrice.getChildCount(); i++) {
                        if (courseTlPrice.getChildAt(i) instanceof TableRow) {
                            TableRow tableRow = (TableRow) courseTlPrice.getChildAt(i);

                            for (int j = 0; j < tableRow.getChildCount(); j++) {
                                if (tableRow.getChildAt(j) instanceof TextView) {
                                    TextView textView = (TextView) tableRow.getChildAt(j);

                                    if (!_isBreak && textView.getText().toString().equals(String.valueOf(_price))) {
                                        textView.setBackgroundResource(R.drawable.border_blue);
                                        textView.setTextColor(getResources().getColor(R.color.colorWhite));
                                        _isBreak = true;
                                    }

                                    // INVISIBLE cells get no listener, while VISIBLE and GONE
                                    // cells do.
                                    if (textView.getVisibility() != View.INVISIBLE) {
                                        textView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String _price = ((TextView) view).getText().toString();
                                                // The tapped cell's own text is sent as the new
                                                // price, so each cell's text must be a value the
                                                // server accepts.
                                                jsonResultModel = LeJiaoApiHelper.setMemberAttr("price", _price);

                                                if (jsonResultModel.isSuccess()) {
                                                    // On success the grid acts as a single choice: every
                                                    // non-INVISIBLE cell is reset to a white border with
                                                    // colorBlack333 text, except the tapped cell, which
                                                    // turns blue with white text.
                                                    for (int i = 0; i < courseTlPrice.getChildCount(); i++) {
                                                        if (courseTlPrice.getChildAt(i) instanceof TableRow) {
                                                            TableRow tableRow = (TableRow) courseTlPrice.getChildAt(i);

                                                            for (int j = 0; j < tableRow.getChildCount(); j++) {
                                                                if (tableRow.getChildAt(j) instanceof TextView) {
                                                                    TextView textView = (TextView) tableRow.getChildAt(j);

                                                                    if (textView.getVisibility() != View.INVISIBLE) {
                                                                        if (textView == view) {
                                                                            textView.setBackgroundResource(R.drawable.border_blue);
                                                                            textView.setTextColor(getResources().getColor(R.color.colorWhite));
                                                                        } else {
                                                                            textView.setBackgroundResource(R.drawable.border_white);
                                                                            textView.setTextColor(getResources().getColor(R.color.colorBlack333));
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }

                                                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                    boolean _isFirstOrder = jsonObject.getBoolean("firstOrder");

                    // The saved state is applied before the listener is attached, so loading it
                    // does not trigger a save.
                    courseSbFirst.setChecked(_isFirstOrder);

                    courseSbFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Sends "true" or "false". The switch is left in its new position
                            // whether or not the save succeeds; only the toast differs.
                            jsonResultModel = LeJiaoApiHelper.setMemberAttr("firstorder", String.valueOf(courseSbFirst.isChecked()));

                            if (jsonResultModel.isSuccess()) {
                                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    String _date = "," + jsonObject.getString("teachingDate") + ",";

                    // 跳过第一行
                    for (int i = 1; i < courseTlDate.getChildCount(); i++) {
                        if (courseTlDate.getChildAt(i) instanceof TableRow) {
                            TableRow tableRow = (TableRow) courseTlDate.getChildAt(i);

                            for (int j = 0; j < tableRow.getChildCount(); j++) {
                                if (tableRow.getChildAt(j) instanceof TextView) {
                                    TextView textView = (TextView) tableRow.getChildAt(j);

                                    // Each cell's code is (column + 1) * 10 + row, with rows
                                    // counted from 1 after the skipped header. For example, row 2,
                                    // column 0 gives 12, and row 1, column 3 gives 41. Codes stay
                                    // distinct only while the row index stays below 10.
                                    int _num = (j + 1) * 10 + i;

                                    // A saved time is marked only by orange text; unlike the other
                                    // sections, the border is not changed.
                                    if (_date.contains("," + String.valueOf(_num) + ",")) {
                                        textView.setTextColor(getResources().getColor(R.color.colorOrange));
                                    }

                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Rebuilds the full teachingdate value from scratch on
                                            // each tap, recomputing every cell's code from its row
                                            // and column position.
                                            String _date = "";

                                            for (int i = 1; i < courseTlDate.getChildCount(); i++) {
                                                if (courseTlDate.getChildAt(i) instanceof TableRow) {
                                                    TableRow tableRow = (TableRow) courseTlDate.getChildAt(i);

                                                    for (int j = 0; j < tableRow.getChildCount(); j++) {
                                                        if (tableRow.getChildAt(j) instanceof TextView) {
                                                            TextView textView = (TextView) tableRow.getChildAt(j);
                                                            // Other orange cells are kept, and the tapped cell
                                                            // is added when it is not orange; here any
                                                            // non-orange color counts as unselected. With cells
                                                            // 11 and 21 in row 1 and 12 in row 2 all chosen,
                                                            // codes come out row by row as "11,21,12".
                                                            if ((textView.getCurrentTextColor() == getResources().getColor(R.color.colorOrange) && textView != view) ||
                                                                    textView == view && textView.getCurrentTextColor() != getResources().getColor(R.color.colorOrange)) {
                                                                if (_date.length() > 0) {
                                                                    _date += ",";
                                                                }
                                                                _date += String.valueOf((j + 1) * 10 + i);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Only after a successful save does the tapped cell
                                            // switch between orange and colorBlack333.
                                            jsonResultModel = LeJiaoApiHelper.setMemberAttr("teachingdate", _date);

                                            if (jsonResultModel.isSuccess()) {
                                                TextView textView = (TextView) view;
                                                if (textView.getCurrentTextColor() == getResources().getColor(R.color.colorOrange)) {
                                                    textView.setTextColor(getResources().getColor(R.color.colorBlack333));
                                                } else {
                                                    textView.setTextColor(getResources().getColor(R.color.colorOrange));
                                                }
                                                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Sections set up before the failing key keep their marks and listeners; later
                    // ones stay unmarked.
                    e.printStackTrace();
                }
            }
        } else {
            // A failed fetch leaves every view unmarked and without listeners; only the server
            // message is shown.
            Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
