/*
 * Shows the signed-in user's profile, read from the "user_info" SharedPreferences, and sends a tap
 * on each row to an editing, record or payment activity. onActivityCreated calls init to bind the
 * views, then initData to fill them. onResume calls initData again, so values saved by the edit
 * screens appear when the user comes back. The userInfo field holds the snapshot that onClick
 * passes as intent extras. Logging out clears the same preferences file, pops the back stack and
 * asks MainActivity to switch to its index view.
 */
package com.belvodex.fortunetelling.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.activity.BirthdayEditActivity;
import com.belvodex.fortunetelling.activity.ConfirmPaymentActivity;
import com.belvodex.fortunetelling.activity.MainActivity;
import com.belvodex.fortunetelling.activity.PasswordUpdateActivity;
import com.belvodex.fortunetelling.activity.PhoneUpdateActivity;
import com.belvodex.fortunetelling.activity.RealNameEditActivity;
import com.belvodex.fortunetelling.activity.RechargeRecordActivity;
import com.belvodex.fortunetelling.activity.SexChoiceActivity;
import com.belvodex.fortunetelling.model.UserInfo;
import com.belvodex.fortunetelling.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Row containers that act as click targets; init registers this fragment as the listener on
     * each one.
     */
    private LinearLayout ll_name, ll_sex, ll_birthday, ll_phone, ll_update_password, ll_recharge_record,ll_exit;
    /**
     * Value labels written by initData; they stay null until init runs.
     */
    private TextView tv_name, tv_sex, tv_birthday, tv_phone;
    private Button btn_recharge;
    /**
     * Rebuilt from preferences on every initData call, so onClick sees the values as of the most
     * recent resume.
     */
    private UserInfo userInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_user, container, false);

        return view;
    }


    /**
     * The layout is looked up through getView() here rather than in onCreateView. init must come
     * before initData, because initData writes to the text views that init assigns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        init(view);
        initData();
    }

    /**
     * Runs after the user returns from any edit activity, so changed preferences are shown. On
     * first start it repeats the load already done in onActivityCreated.
     */
    @Override
    public void onResume() {
        initData();
        super.onResume();
    }

    /**
     * Missing keys fall back to defaults: userId 0, empty strings for the text fields, and sex
     * true. A cleared file therefore shows blank fields with 男.
     */
    private void initData() {
        SharedPreferences myInfo = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userInfo = new UserInfo();
        userInfo.setUserId(myInfo.getInt("userId", 0));
        userInfo.setRealName(myInfo.getString("realName", ""));
        userInfo.setSex(myInfo.getBoolean("sex", true));
        userInfo.setBirthday(myInfo.getString("birthday", ""));
        userInfo.setPhone(myInfo.getString("phone", ""));
        tv_name.setText(userInfo.getRealName());
        // true maps to 男 and false to 女, which matches the default of true.
        if (userInfo.getSex()) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }
        tv_birthday.setText(userInfo.getBirthday());
        tv_phone.setText(userInfo.getPhone());
    }

    private void init(View view) {
        // title is not declared here, so it is inherited from BaseFragment.
        title.setText(R.string.fragment_user_title);
        ll_name = (LinearLayout) view.findViewById(R.id.ll_user_name);
        ll_name.setOnClickListener(this);
        ll_sex = (LinearLayout) view.findViewById(R.id.ll_user_sex);
        ll_sex.setOnClickListener(this);
        ll_birthday = (LinearLayout) view.findViewById(R.id.ll_user_birthday);
        ll_birthday.setOnClickListener(this);
        ll_phone = (LinearLayout) view.findViewById(R.id.ll_user_phone);
        ll_phone.setOnClickListener(this);
        ll_update_password = (LinearLayout) view.findViewById(R.id.ll_user_update_password);
        ll_update_password.setOnClickListener(this);
        ll_recharge_record = (LinearLayout) view.findViewById(R.id.ll_user_recharge_record);
        ll_recharge_record.setOnClickListener(this);
        btn_recharge = (Button) view.findViewById(R.id.btn_user_recharge);
        btn_recharge.setOnClickListener(this);

        tv_name = (TextView) view.findViewById(R.id.tv_user_real_name);
        tv_sex = (TextView) view.findViewById(R.id.tv_user_sex);
        tv_birthday = (TextView) view.findViewById(R.id.tv_user_birthday);
        tv_phone = (TextView) view.findViewById(R.id.tv_user_phone);
        ll_exit = (LinearLayout)view.findViewById(R.id.ll_user_exit_login);
        ll_exit.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. The name, sex, birthday and phone rows pass the current
     * value under a matching key so the editor can prefill it. The password, recharge record and
     * recharge targets open with no extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_name:
                Intent intent = new Intent(getActivity(), RealNameEditActivity.class);
                intent.putExtra("name", userInfo.getRealName());
                startActivity(intent);
                break;
            case R.id.ll_user_sex:
                Intent intent1 = new Intent(getActivity(), SexChoiceActivity.class);
                intent1.putExtra("sex", userInfo.getSex());
                startActivity(intent1);
                break;
            case R.id.ll_user_birthday:
                Intent intent2 = new Intent(getActivity(), BirthdayEditActivity.class);
                intent2.putExtra("birthday", userInfo.getBirthday());
                startActivity(intent2);
                break;
            case R.id.ll_user_phone:
                Intent intent3 = new Intent(getActivity(), PhoneUpdateActivity.class);
                intent3.putExtra("phone", userInfo.getPhone());
                startActivity(intent3);
                break;
            case R.id.ll_user_update_password:
                Intent intent4 = new Intent(getActivity(), PasswordUpdateActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_user_recharge_record:
                Intent intent5 = new Intent(getActivity(), RechargeRecordActivity.class);
                startActivity(intent5);
                break;
            case R.id.btn_user_recharge:
                Intent intent6 = new Intent(getActivity(),ConfirmPaymentActivity.class);
                startActivity(intent6);
                break;
            // Logout here is local only: it wipes every key in user_info, including any stored
            // ticket. commit writes synchronously before the fragment is popped and MainActivity
            // shows its index.
            case R.id.ll_user_exit_login:
                SharedPreferences myInfo = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = myInfo.edit();
                edit.clear();
                edit.commit();
                getFragmentManager().popBackStack();
                ((MainActivity) getActivity()).changeToIndex();
                Toast.makeText(getActivity(), R.string.exit_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the stored "formatTicket" value as the Authorization header. Only on a successful
     * response does it run the same local cleanup as the exit row.
     */
    private void httpLoginOut() {
        FinalHttp mHttp = new FinalHttp();
        mHttp.configCharset("utf-8");
        // Declared final so the anonymous callback can clear this same preferences object after
        // the request returns.
        final SharedPreferences myInfo = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Falls back to an empty string when no ticket is stored, so the header is still added.
        String authorization = myInfo.getString("formatTicket", "");
        mHttp.addHeader("Authorization", authorization);
        mHttp.get("https://www.fortune.example/api/Auth/LoginOut", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String content) {
                SharedPreferences.Editor edit = myInfo.edit();
                edit.clear();
                edit.commit();
                getFragmentManager().popBackStack();
                ((MainActivity) getActivity()).changeToIndex();
                Toast.makeText(getActivity(), R.string.exit_success, Toast.LENGTH_SHORT).show();
            }

            // On failure the preferences are left unchanged, so the user stays signed in locally.
            // The error number is handed to HttpResult.httpFailed.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                HttpResult.httpFailed(getActivity(), errorNo);
            }
        });
    }
}
