/*
 * Shows a one-field editor for a single member attribute, chosen by the "type" intent extra. It
 * checks the entry on submit, sends it through LeJiaoApiHelper.setMemberAttr and hands the saved
 * value back to the caller. onCreate makes only the widgets for that type visible and seeds them
 * from the "value" extra, either as a hint or as a checked radio button. The submit listener
 * switches on the same type to read and convert the input. It stops with a toast on empty or
 * invalid input, and on a successful reply it writes the value into the launching intent and
 * finishes with RESULT_OK. For addresses, loadProvince, loadCity and loadCounty chain through
 * spinner selection listeners, so each level's list follows the level above it.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.common.Region;
import cn.fq100.lejiao.h5.helper.CommonHelper;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.view.TopActionBar;

import java.util.ArrayList;

/**
 * Inherits the isBreak flag from AuthActivity, which onCreate checks before building anything.
 */
public class InfoEditActivity extends AuthActivity {

    /**
     * Filled by ButterKnife.bind in onCreate. onCreate sets VISIBLE only on the views that belong
     * to the requested type, and the submit handler reads only those same views.
     */
    @BindView(R.id.info_edit_tab_top) TopActionBar infoEditTabTop;
    @BindView(R.id.info_edit_et_realname) EditText infoEditEtRealname;
    @BindView(R.id.info_edit_et_idcard) EditText infoEditEtIdcard;
    @BindView(R.id.info_edit_et_fixedtelephone) EditText infoEditEtFixedtelephone;
    @BindView(R.id.info_edit_et_qq) EditText infoEditEtQq;
    @BindView(R.id.info_edit_et_servicerange) EditText infoEditEtServicerange;
    @BindView(R.id.info_edit_btn_submit) TextView infoEditBtnSubmit;
    @BindView(R.id.info_edit_rg_sex) RadioGroup infoEditRgSex;
    @BindView(R.id.info_edit_tv_servicerange) TextView infoEditTvServicerange;
    @BindView(R.id.info_edit_rg_currstatus) RadioGroup infoEditRgCurrstatus;
    @BindView(R.id.info_edit_spinner_province) Spinner infoEditSpinnerProvince;
    @BindView(R.id.info_edit_spinner_city) Spinner infoEditSpinnerCity;
    @BindView(R.id.info_edit_spinner_county) Spinner infoEditSpinnerCounty;
    @BindView(R.id.info_edit_ll_address) LinearLayout infoEditLlAddress;
    @BindView(R.id.info_edit_et_address) EditText infoEditEtAddress;
    @BindView(R.id.info_edit_et_graduation) EditText infoEditEtGraduation;
    @BindView(R.id.info_edit_rg_education) RadioGroup infoEditRgEducation;
    @BindView(R.id.info_edit_et_abstract) EditText infoEditEtAbstract;
    @BindView(R.id.info_edit_et_introduction) EditText infoEditEtIntroduction;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When isBreak is set, the layout is never inflated and no view is bound, so no other code
        // in this class may touch these fields in that case.
        if (!isBreak) {
            setContentView(R.layout.activity_info_edit);
            ButterKnife.bind(this);
            final Intent intent = getIntent();
            // The caller must supply this extra, because a switch on a null String throws
            // NullPointerException. It is final because the submit listener switches on it again.
            final String type = intent.getStringExtra("type");
            String title = "信息修改";
            // Each case names the screen and reveals its own widget. The submit switch below must
            // keep the same case labels, or a type would display here but send an empty value.
            switch (type) {
                case "realname":
                    title = "姓名";
                    infoEditEtRealname.setVisibility(View.VISIBLE);
                    // The current value becomes a hint, not text, so the field starts empty and
                    // the user must type a complete new value; the "未设置" sentinel is replaced by
                    // the field title. Every text case here needs the "value" extra, since equals
                    // on a null result throws.
                    infoEditEtRealname.setHint(intent.getStringExtra("value").equals("未设置") ? title : intent.getStringExtra("value"));
                    break;
                case "idcard":
                    title = "身份证";
                    infoEditEtIdcard.setVisibility(View.VISIBLE);
                    infoEditEtIdcard.setHint(intent.getStringExtra("value").equals("未设置") ? title : intent.getStringExtra("value"));
                    break;
                case "sex":
                    title = "性别";
                    infoEditRgSex.setVisibility(View.VISIBLE);
                    // -1 means no match. A value other than the two labels leaves both buttons
                    // unchecked, and submit then refuses until one is picked.
                    int sexIndex = -1;
                    switch (intent.getStringExtra("value")) {
                        case "男":
                            sexIndex = 0;
                            break;
                        case "女":
                            sexIndex = 1;
                            break;
                    }
                    // The indexes are RadioGroup child positions, so the group's first two
                    // children must be RadioButtons in this order.
                    switch (sexIndex) {
                        case 0:
                            ((RadioButton) infoEditRgSex.getChildAt(0)).setChecked(true);
                            break;
                        case 1:
                            ((RadioButton) infoEditRgSex.getChildAt(1)).setChecked(true);
                            break;
                    }
                    break;
                case "fixedtelephone":
                    title = "固定电话";
                    infoEditEtFixedtelephone.setVisibility(View.VISIBLE);
                    infoEditEtFixedtelephone.setHint(intent.getStringExtra("value").equals("未设置") ? title : intent.getStringExtra("value"));
                    break;
                case "qq":
                    title = "QQ";
                    infoEditEtQq.setVisibility(View.VISIBLE);
                    infoEditEtQq.setHint(intent.getStringExtra("value").equals("未设置") ? title : intent.getStringExtra("value"));
                    break;
                case "address":
                    title = "常住地址";
                    infoEditLlAddress.setVisibility(View.VISIBLE);
                    // This case never reads the "value" extra; it only starts the province, city
                    // and county spinner cascade.
                    loadProvince();
                    break;
                case "servicerange":
                    title = "服务范围";
                    infoEditEtServicerange.setVisibility(View.VISIBLE);
                    infoEditTvServicerange.setVisibility(View.VISIBLE);
                    infoEditEtServicerange.setHint(intent.getStringExtra("value").equals("未设置") ? title : intent.getStringExtra("value"));
                    break;
                case "currstatus":
                    title = "目前状态";
                    infoEditRgCurrstatus.setVisibility(View.VISIBLE);
                    // Same mapping as sex: only the two labels select a button, and anything else
                    // leaves the group unchecked.
                    int currstatusIndex = -1;
                    switch (intent.getStringExtra("value")) {
                        case "学生":
                            currstatusIndex = 0;
                            break;
                        case "工作":
                            currstatusIndex = 1;
                            break;
                    }
                    switch (currstatusIndex) {
                        case 0:
                            ((RadioButton) infoEditRgCurrstatus.getChildAt(0)).setChecked(true);
                            break;
                        case 1:
                            ((RadioButton) infoEditRgCurrstatus.getChildAt(1)).setChecked(true);
                            break;
                    }
                    break;
                case "graduation":
                    title = "毕业院校";
                    infoEditEtGraduation.setVisibility(View.VISIBLE);
                    infoEditEtGraduation.setHint(intent.getStringExtra("value").equals("未设置") ? title : intent.getStringExtra("value"));
                    break;
                case "education":
                    title = "最高学历";
                    infoEditRgEducation.setVisibility(View.VISIBLE);
                    // The six labels map to 0 through 5, and the switch below shifts each by one.
                    // For example, "本科" gives 3 and checks child 4.
                    int educationIndex = -1;
                    switch (intent.getStringExtra("value")) {
                        case "初中及以下":
                            educationIndex = 0;
                            break;
                        case "高中":
                            educationIndex = 1;
                            break;
                        case "大专":
                            educationIndex = 2;
                            break;
                        case "本科":
                            educationIndex = 3;
                            break;
                        case "硕士":
                            educationIndex = 4;
                            break;
                        case "博士及以上":
                            educationIndex = 5;
                            break;
                    }
                    // The education radio buttons start at child index 1
                    switch (educationIndex) {
                        case 0:
                            ((RadioButton) infoEditRgEducation.getChildAt(1)).setChecked(true);
                            break;
                        case 1:
                            ((RadioButton) infoEditRgEducation.getChildAt(2)).setChecked(true);
                            break;
                        case 2:
                            ((RadioButton) infoEditRgEducation.getChildAt(3)).setChecked(true);
                            break;
                        case 3:
                            ((RadioButton) infoEditRgEducation.getChildAt(4)).setChecked(true);
                            break;
                        case 4:
                            ((RadioButton) infoEditRgEducation.getChildAt(5)).setChecked(true);
                            break;
                        case 5:
                            ((RadioButton) infoEditRgEducation.getChildAt(6)).setChecked(true);
                            break;
                    }
                    break;
                case "abstract":
                    title = "一句话简介";
                    infoEditEtAbstract.setVisibility(View.VISIBLE);
                    infoEditEtAbstract.setHint(intent.getStringExtra("value").equals("未设置") ? title : intent.getStringExtra("value"));
                    break;
                case "introduction":
                    title = "个人介绍";
                    infoEditEtIntroduction.setVisibility(View.VISIBLE);
                    infoEditEtIntroduction.setHint(intent.getStringExtra("value").equals("未设置") ? title : intent.getStringExtra("value"));
                    break;
            }
            infoEditTabTop.setTitle(title);
            // Each click rebuilds the value from the visible widget. Any early return leaves the
            // screen open with the input intact and sends nothing.
            infoEditBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Stays empty for a type that matches no case below, and that empty string is
                    // still sent.
                    String value = "";
                    switch (type) {
                        case "realname":
                            // Text cases trim before the check, so whitespace-only input counts as
                            // empty, and the trimmed text is what gets sent.
                            if (infoEditEtRealname.getText().toString().trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            value = infoEditEtRealname.getText().toString().trim();
                            break;
                        case "idcard":
                            if (infoEditEtIdcard.getText().toString().trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "请填写身份证", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            value = infoEditEtIdcard.getText().toString().trim();
                            break;
                        case "sex":
                            // getCheckedRadioButtonId returns -1 when nothing is checked, and
                            // resource IDs are positive, so a value below 1 means no selection.
                            if (infoEditRgSex.getCheckedRadioButtonId() < 1) {
                                Toast.makeText(getApplicationContext(), "请选择性别",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } else if (((RadioButton) infoEditRgSex.getChildAt(0)).isChecked()) {
                                value = "1";
                                break;
                            }
                            value = "2";
                            break;
                        case "fixedtelephone":
                            if (infoEditEtFixedtelephone.getText().toString().trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "请填写固定电话",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            value = infoEditEtFixedtelephone.getText().toString().trim();
                            break;
                        case "qq":
                            if (infoEditEtQq.getText().toString().trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "请填写QQ", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            value = infoEditEtQq.getText().toString().trim();
                            break;
                        case "address":
                            // Only the detailed address is checked; the three spinner selections
                            // are used as they stand.
                            if (infoEditEtAddress.getText().toString().trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "请填写详细地址",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Region.getRegionCode turns the three spinner labels into one code.
                            // The value sent is that code and the trimmed detail, joined by a
                            // single comma.
                            String regionCode = Region.getRegionCode(
                                    infoEditSpinnerProvince.getSelectedItem().toString(),
                                    infoEditSpinnerCity.getSelectedItem().toString(),
                                    infoEditSpinnerCounty.getSelectedItem().toString());
                            value = regionCode + "," + infoEditEtAddress.getText().toString().trim();
                            break;
                        case "servicerange":
                            if (infoEditEtServicerange.getText().toString().trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "请填写服务范围",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Input that does not parse as an int is refused. The number is sent
                            // multiplied by 1000: "5" becomes "5000".
                            try {
                                // Input above 2147483 makes the multiplication overflow int and
                                // wrap without an error; for example, 2147484 becomes -2147483296.
                                // Negative numbers pass as well.
                                value = String.valueOf(Integer.valueOf(
                                        infoEditEtServicerange.getText().toString().trim()) * 1000);
                            } catch (NumberFormatException e) {
                                Toast.makeText(getApplicationContext(), "请填写正确的服务范围",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        case "currstatus":
                            if (infoEditRgCurrstatus.getCheckedRadioButtonId() < 1) {
                                Toast.makeText(getApplicationContext(), "请选择目前状态",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } else if (((RadioButton) infoEditRgCurrstatus.getChildAt(0))
                                    .isChecked()) {
                                // Unlike sex and education, the current status is sent as the
                                // checked button's own label text.
                                value = ((RadioButton) infoEditRgCurrstatus.getChildAt(0)).getText()
                                        .toString();
                                break;
                            }
                            value = ((RadioButton) infoEditRgCurrstatus.getChildAt(1)).getText()
                                    .toString();
                            break;
                        case "graduation":
                            if (infoEditEtGraduation.getText().toString().trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "请填写毕业院校",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            value = infoEditEtGraduation.getText().toString().trim();
                            break;
                        case "education":
                            // Same empty-selection rule as sex: an ID below 1 means no button is
                            // checked.
                            if (infoEditRgEducation.getCheckedRadioButtonId() < 1) {
                                Toast.makeText(getApplicationContext(), "请选择最高学历",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // Looked up by the checked ID, so the child-index offset used in
                                // onCreate plays no part here. CommonHelper.getEducationLevel
                                // turns the button label into the value sent.
                                RadioButton rb = (RadioButton) findViewById(
                                        infoEditRgEducation.getCheckedRadioButtonId());
                                value = CommonHelper.getEducationLevel(rb.getText().toString());
                            }
                            break;
                        case "abstract":
                            if (infoEditEtAbstract.getText().toString().trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "请填写一句话简介",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            value = infoEditEtAbstract.getText().toString().trim();
                            break;
                        case "introduction":
                            if (infoEditEtIntroduction.getText().toString().trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "请填写个人介绍",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            value = infoEditEtIntroduction.getText().toString().trim();
                            break;
                    }
                    // The reply is used right away on this thread, so the call has returned before
                    // any toast shows. The type string doubles as the attribute key passed along.
                    JsonResultModel jsonResultModel = LeJiaoApiHelper.setMemberAttr(type, value);
                    // The caller only gets the detailed address back, without the region code
                    if (type.equals("address")) {
                        value = infoEditEtAddress.getText().toString().trim();
                    }
                    // A null reply shows nothing and keeps the screen open. A non-null failure
                    // shows its message and also keeps the screen open for another try.
                    if (jsonResultModel != null && jsonResultModel.isSuccess()) {
                        Toast.makeText(getApplicationContext(), "信息已更新", Toast.LENGTH_SHORT)
                                .show();
                        // Writes into the same intent that started the activity, so its other
                        // extras, type included, go back to the caller along with the new value.
                        intent.putExtra("value", value);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (jsonResultModel != null) {
                        Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Fills the province spinner and links its selection to loadCity. Spinner reports its initial
     * selection after an adapter is set, which fills the city list and then the county list
     * without any user action.
     */
    private void loadProvince() {
        ArrayList<String> provinceList = Region.getProvinceList();
        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, provinceList);
        provinceAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        infoEditSpinnerProvince.setAdapter(provinceAdapter);
        infoEditSpinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadCity();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * On each call, replaces the city adapter with the list for the province now selected. It also
     * registers the listener that cascades to loadCounty again.
     */
    private void loadCity() {
        String provinceValue =
                infoEditSpinnerProvince.getSelectedItem().toString();
        ArrayList<String> cityList = Region.getCityList(provinceValue);
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, cityList);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        infoEditSpinnerCity.setAdapter(cityAdapter);
        infoEditSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadCounty();
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Reads both upper selections, so it must run after the city spinner has an adapter and a
     * selected item. The county spinner needs no listener, because submit reads its selection
     * directly.
     */
    private void loadCounty() {
        String provinceValue =
                infoEditSpinnerProvince.getSelectedItem().toString();
        String cityValue = infoEditSpinnerCity.getSelectedItem().toString();
        ArrayList<String> countyList = Region.getCountyList(provinceValue, cityValue);
        ArrayAdapter<String> countyAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, countyList);
        countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        infoEditSpinnerCounty.setAdapter(countyAdapter);
    }

}
