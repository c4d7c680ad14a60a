/*
 * Supplies user profiles to the RongIM kit by fetching them over HTTP and storing them in the
 * kit's user cache when the response arrives. getUserInfo only starts the request and returns at
 * once. The callback parses the JSON and builds a UserInfo only when status.code is 1. Every
 * failure is only logged.
 */
package io.rong.callkit;

import android.net.Uri;
import android.util.Log;

import cn.rongcloud.rtc.media.http.HttpClient;
import cn.rongcloud.rtc.media.http.Request;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

public class CusUserInfoProvider implements UserDataProvider.UserInfoProvider {

    private static final String TAG="CusUserInfoProvider";

    @Override
    public UserInfo getUserInfo(String targetId) {

        // targetId is appended to the path as given, without encoding.
        Request request = new Request.Builder().url("http://app.example/api/home/user/info/others/"+targetId).build();
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                try{
                    JSONObject res = new JSONObject(result);
                    if(res.has("status")){
                        JSONObject status = res.getJSONObject("status");
                        if(status.has("code")){
                            // Any other code, or a missing status or code key, leaves the cache
                            // unchanged and logs nothing.
                            if(status.getInt("code") == 1){
                                JSONObject data = res.getJSONObject("data");
                                // getString throws if data lacks nick_name or img, and the catch
                                // below logs that.
                                UserInfo userInfo = new UserInfo(targetId,data.getString("nick_name"), Uri.parse(data.getString("img")));
                                Log.e(TAG, "remote userInfo -- " + userInfo.getName() + " " + userInfo.getUserId());
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                        }
                    }
                }catch (Exception e){
                    Log.e(TAG, "json exception " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int i) {
                // The failure code from HttpClient is only logged, so the cache is not updated.
                Log.e(TAG, "onFailure -- i = " + i);
            }
        });
        // The user info arrives asynchronously and is pushed into the cache from the callback.
        return null;
    }
}
