/*
 * Handles a failed network call by its error code. For the 409 and 401 constants it wipes the
 * "user_info" preferences, opens MainActivity and shows a matching toast. For 425 and 407 it shows
 * a toast and posts the stored phone and password to the login endpoint. Any other code gets a
 * generic failure toast. The re-login writes the returned user fields and FormatTicket back into
 * the same "user_info" preferences that httpFailed clears, so both methods share that store.
 */
package com.belvodex.fortunetelling.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.activity.MainActivity;
import com.belvodex.fortunetelling.constant.Constant;
import com.belvodex.fortunetelling.model.UserInfo;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断网络请求异常时需要进行的处理
 */
public class HttpResult {

    /**
     * 判断出错信息
     *
     * @param context
     * @param errorNo 出错码
     */
    public static void httpFailed(Context context, int errorNo) {
        Log.e("error", errorNo + "");
        // 409 and 401 take the same path of clearing the login and returning to MainActivity; only
        // the toast text differs.
        if (errorNo == Constant.ERROR_CODE_409 || errorNo == Constant.ERROR_CODE_401) {
            SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // clear() removes every key in "user_info", including "phone" and "pwd", so a later
            // re-login reads empty strings from the getString defaults.
            editor.clear();
            // commit() writes synchronously, so the cleared state is stored before MainActivity is
            // started.
            editor.commit();

            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);

            if (errorNo == Constant.ERROR_CODE_409) {
                Toast.makeText(context, R.string.http_error_409,
                        Toast.LENGTH_SHORT).show();
            } else if (errorNo == Constant.ERROR_CODE_401) {
                Toast.makeText(context, R.string.http_error_401,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (errorNo == Constant.ERROR_CODE_425 || errorNo == Constant.ERROR_CODE_407) {
            Toast.makeText(context, R.string.http_error_425,
                    Toast.LENGTH_SHORT).show();
            // The re-login is asynchronous, so the toast shows and httpFailed returns before any
            // response arrives.
            httpLogin(context);
        } else {
            Toast.makeText(context, R.string.http_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 重新登录
     *
     * @param context
     */
    private static void httpLogin(Context context) {
        FinalHttp mHttp = new FinalHttp();
        mHttp.configCharset("utf-8");
        SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Absent keys give empty strings, and those are still posted as Account and Pwd.
        String phone = userInfo.getString("phone", "");
        String password = userInfo.getString("pwd", "");

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("Account", phone);
        ajaxParams.put("Pwd", password);

        String url = "https://www.app.example/api/Auth/ajaxLogin";

        // onFailure is empty, so a failed re-login changes no stored data and reports nothing.
        mHttp.post(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }

            @Override
            public void onSuccess(String result) {
                Log.i("LOGIN", "login response received");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultNo = jsonObject.getInt("Result");
                    // Only a Result above zero counts as success; zero or below leaves preferences
                    // untouched. A missing field throws JSONException before commit, so no partial
                    // update is written.
                    if (resultNo > 0) {
                        JSONObject jsonObjectData = jsonObject
                                .getJSONObject("Data");
                        JSONObject jsonObjectUser = jsonObjectData
                                .getJSONObject("User");
                        UserInfo info = new UserInfo();

                        info.setUserId(jsonObjectUser.getInt("UserID"));
                        info.setPhone(jsonObjectUser.getString("Account"));
                        // Pwd from the response is set on info but never put into the editor, so
                        // the stored "pwd" keeps its old value.
                        info.setPwd(jsonObjectUser.getString("Pwd"));

                        info.setCreateDate(jsonObjectUser
                                .getString("CreateDate"));
                        info.setRealName(jsonObjectUser.getString("UserName"));
                        info.setSex(jsonObjectUser.getBoolean("PSex"));
                        info.setBirthday(jsonObjectUser.getString("Birthday"));
                        info.setExpireDate(jsonObjectUser
                                .getString("ExpireDate"));

                        // Keys not put here, such as "pwd", keep their existing values.
                        SharedPreferences.Editor editor = userInfo.edit();

                        editor.putInt("userId", info.getUserId());
                        editor.putString("phone", info.getPhone());
                        editor.putString("createDate", info.getCreateDate());
                        editor.putString("realName", info.getRealName());
                        editor.putBoolean("sex", info.getSex());
                        editor.putString("birthday", info.getBirthday());

                        editor.putString("expireDate", info.getExpireDate());

                        // FormatTicket is read from the Data object, not from User.
                        editor.putString("formatTicket",
                                jsonObjectData.getString("FormatTicket"));
                        editor.commit();
                        Log.e("formatTicket", "ticket saved");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
