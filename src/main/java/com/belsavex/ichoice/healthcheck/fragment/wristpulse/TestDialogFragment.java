/*
 * Lets the user view and edit the current user's stored body-scale record in a dialog.
 * onCreateView inflates the form and finds its nine edit fields, onActivityCreated loads the
 * user's ScaleData and fills the fields, and the OK click checks the edited text, copies it into
 * that same ScaleData object and saves it through the repository before closing. scaleData and
 * scaleOperation are shared between the load and the save, so onActivityCreated must have run
 * before OK is handled.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.data.ecg.ScaleDataRepository;
import app.util2.StringUtils;
import app.model.ScaleData;

public class TestDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; it carries the
     * OK click binding.
     */
    private Unbinder mUnbinder;

    private EditText tizhong;
    private EditText bmi;
    private EditText tizhilv;
    private EditText jirou;
    private EditText shuifenbilv;
    private EditText neizangzhifang;
    private EditText guliang;
    private EditText jichudaixielv;
    private EditText shentinianling;
    /**
     * Null when no record exists for the user; the OK handler then closes the dialog without
     * saving.
     */
    public ScaleData scaleData;
    public ScaleDataRepository scaleOperation;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The repository needs the activity, which is attached by the time this callback runs.
        scaleOperation = new ScaleDataRepository(getActivity());

        // The user ID comes from the single UserInfo row, and the lookup returns the record that
        // the form will edit in place.
        scaleData = scaleOperation.findByUserId(IchoiceApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().unique().getUserId());
        if (scaleData == null) {
            return;
        }
        // Appending an empty string turns each number into its text form; for example, a weight of
        // 65.5f becomes "65.5" and a body age of 30 becomes "30".
        tizhong.setText(scaleData.getWeight() + "");
        bmi.setText(scaleData.getBmi() + "");
        tizhilv.setText(scaleData.getFateRate() + "");
        jirou.setText(scaleData.getMuscle() + "");
        shuifenbilv.setText(scaleData.getWaterRate() + "");
        neizangzhifang.setText(scaleData.getVisceralFat() + "");
        guliang.setText(scaleData.getBoneMass() + "");
        jichudaixielv.setText(scaleData.getBasalMetabolism() + "");
        shentinianling.setText(scaleData.getBodyAge() + "");
    }

    @Override
    @OnClick(R.id.bt_ok)
    public void onClick(View view) {

        if (view.getId() == R.id.bt_ok) {

            // A blank field leaves the stored value unchanged. Every field is checked before any
            // value is set, so non-numeric text keeps the dialog open and the record untouched.
            if (scaleData == null) {
                dismiss();
                return;
            }
            try {
                // The parsed values are thrown away here, and only the exception matters. Body age
                // is checked on its own because it is parsed as an int, so "30.5" is rejected
                // there while the same text passes for weight.
                for (EditText field : new EditText[]{tizhong, bmi, tizhilv, jirou, shuifenbilv, neizangzhifang, guliang, jichudaixielv}) {
                    if (!StringUtils.isBlank(field.getText().toString())) {
                        Float.parseFloat(field.getText().toString());
                    }
                }
                if (!StringUtils.isBlank(shentinianling.getText().toString())) {
                    Integer.parseInt(shentinianling.getText().toString());
                }
            } catch (NumberFormatException e) {
                // Returning without a message leaves the typed text in place for the user to
                // correct.
                return;
            }
            if (!StringUtils.isBlank(tizhong.getText().toString())) {
                scaleData.setWeight(Float.parseFloat(tizhong.getText().toString()));
            }
            if (!StringUtils.isBlank(bmi.getText().toString())) {
                scaleData.setBmi(Float.parseFloat(bmi.getText().toString()));
            }
            if (!StringUtils.isBlank(tizhilv.getText().toString())) {
                scaleData.setFateRate(Float.parseFloat(tizhilv.getText().toString()));
            }
            if (!StringUtils.isBlank(jirou.getText().toString())) {
                scaleData.setMuscle(Float.parseFloat(jirou.getText().toString()));
            }
            if (!StringUtils.isBlank(shuifenbilv.getText().toString())) {
                scaleData.setWaterRate(Float.parseFloat(shuifenbilv.getText().toString()));
            }
            if (!StringUtils.isBlank(neizangzhifang.getText().toString())) {
                scaleData.setVisceralFat(Float.parseFloat(neizangzhifang.getText().toString()));
            }
            if (!StringUtils.isBlank(guliang.getText().toString())) {
                scaleData.setBoneMass(Float.parseFloat(guliang.getText().toString()));
            }
            if (!StringUtils.isBlank(jichudaixielv.getText().toString())) {
                scaleData.setBasalMetabolism(Float.parseFloat(jichudaixielv.getText().toString()));
            }
            if (!StringUtils.isBlank(shentinianling.getText().toString())) {
                scaleData.setBodyAge(Integer.parseInt(shentinianling.getText().toString()));
            }
            // Saves the edited object that was loaded in onActivityCreated; the dialog closes only
            // after this write call returns.
            scaleOperation.insertOrReplaceGetId(scaleData);
            dismiss();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature has to be requested before the dialog's content is set, which is why
        // it comes first in this callback.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_test, container, false);
        // These fields are found by hand, not bound by ButterKnife; the bind call below only wires
        // the OK click.
        tizhong = view.findViewById(R.id.tv_weight);
        bmi = view.findViewById(R.id.tv_bmi);
        tizhilv = view.findViewById(R.id.tv_tizhilv);
        jirou = view.findViewById(R.id.tv_jirou);
        shuifenbilv = view.findViewById(R.id.tv_shuifenbilv);
        neizangzhifang = view.findViewById(R.id.tv_neizangzhifang);
        guliang = view.findViewById(R.id.tv_guliang);
        jichudaixielv = view.findViewById(R.id.tv_jichudaixielv);
        shentinianling = view.findViewById(R.id.tv_shentinianling);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 绑定butterKnife
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind() throws if called twice, so it has to run exactly once for each view created.
        mUnbinder.unbind();
    }

}
