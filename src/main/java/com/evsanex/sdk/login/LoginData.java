/*
 * Keeps one process-wide login profile. updateFromJson merges fields from a server JSON object and
 * loadFromPrefs merges them from a saved copy. Both skip empty strings and zero numbers, so a
 * missing field keeps its earlier value. updateFromJson can save the whole object as JSON under a
 * key in the "login" preferences, and loadFromPrefs reads it back under that same key.
 */
package com.evsanex.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evsanex.sdk.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class LoginData {
    public static LoginData loginData;
    //唯一识别码
    public String uniqueId;
    //游戏用户id
    public String gameUserId;
    //渠道用户id
    public String unionid;
    //渠道用户openid
    public String threeId;
    //创建时间
    public String createTime;
    //phone手机号
    public String phoneNum;
    //手机号,wx,qq
    public String loginType;

    public int authType;
    public int isAdult;
    public int sex;
    public int age;
    // 第三方登陆平台信息
    public String migrationUserId;
    public String sign;
    public long signTimestamp;


    /**
     * Creates the shared instance the first time it is asked for.
     */
    public static LoginData getInstance(){
        if(loginData==null)
            loginData = new LoginData();
        return loginData;
    }

    /**
     * A phone login always uses uniqueId. Other types use threeId and fall back to uniqueId when
     * it is empty; for example, loginType "wx" with an empty threeId gives uniqueId.
     */
    public String getLoginId(){
        if("phone".equals(loginType)){
            return uniqueId;
        }
       return Utils.isEmpty(threeId)?uniqueId:threeId;
    }

    /**
     * These setters ignore empty input, so they cannot clear a field. Clearing needs a direct
     * assignment, as clearLoginState does for gameUserId.
     */
    public void setLoginType(String s){
        if(!Utils.isEmpty(s))
            loginType = s;
    }

    public void setPhoneNum(String s){
        if(!Utils.isEmpty(s))
            phoneNum = s;
    }

    public void setUnionid(String s){
        if(!Utils.isEmpty(s))
            unionid = s;

    }

    public void setThreeId(String s){
        if(!Utils.isEmpty(s))
            threeId = s;
    }

    public void setGameUserId(String s){
        if(!Utils.isEmpty(s))
            gameUserId = s;
    }

    public void setCreateTime(String s){
        if(!Utils.isEmpty(s))
            createTime = s;
    }
    public void updateFromJson(JSONObject data, Activity activity, String key){
        // getIntValue returns 0 for a missing key. Zero therefore means "no value", and a real 0
        // never overwrites a stored number.
        int i = data.getIntValue("auth_type");
        if(i!=0)
            authType = i;
        i = data.getIntValue("is_adult");
        if(i!=0)
            isAdult = i;
        i = data.getIntValue("sex");
        if(i!=0)
            sex = i;

        String s1 = data.getString("unique_id");
        if(!Utils.isEmpty(s1))
            uniqueId = s1;

        setGameUserId(data.getString("game_userid"));
        setCreateTime(data.getString("create_time"));
        setUnionid(data.getString("unionid"));
        setPhoneNum(data.getString("phoneNum"));
        setThreeId(data.getString("threeId"));
        setLoginType(data.getString("loginType"));

        i = data.getIntValue("age");
        if(i!=0)
            age = i;
        s1 = data.getString("sign");
        if(!Utils.isEmpty(s1))
            sign = s1;
        // Only a positive timestamp replaces the stored one.
        long l = data.getLongValue("sign_timestamp");
        if(l>0)
            signTimestamp = l;
        s1 = data.getString("migration_user_id");
        if(!Utils.isEmpty(s1))
            migrationUserId = s1;

        // Persists only when both an activity and a key are given. The whole object goes under the
        // key in the "login" preferences, the same file that holds first-login times by platform id.
        if(activity!=null&& !Utils.isEmpty(key)){
            //保存到本地
            String str = JSON.toJSONString(this);
            SharedPreferences preferences = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, str);
            editor.apply();
        }
    }

    /**
     * The key must match the one given to updateFromJson. A missing key reads as "", which leaves
     * the object unchanged.
     */
    public LoginData loadFromPrefs(Activity activity, String key){
        SharedPreferences preferences = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String str = preferences.getString(key, "");
        if(!Utils.isEmpty(str)){
            // Unlike updateFromJson, this does not copy back sign, signTimestamp or
            // migrationUserId.
            LoginData data = JSON.parseObject(str, LoginData.class);
            int i = data.authType;
            if(i!=0)
                authType = i;
            i = data.isAdult;
            if(i!=0)
                isAdult = i;
            i = data.sex;
            if(i!=0)
                sex = i;

            String s1 = data.uniqueId;
            if(!Utils.isEmpty(s1))
                uniqueId = s1;

            setGameUserId(data.gameUserId);
            setCreateTime(data.createTime);
            setUnionid(data.unionid);
            setPhoneNum(data.phoneNum);
            setThreeId(data.threeId);
            setLoginType(data.loginType);

            i = data.age;
            if(i!=0)
                age = i;

        }
        // Returns the receiver, so a call can be chained off getInstance().
        return this;
    }
}
