/*
 * Builds and reads friend invitation links. buildInviteUrl packs the role name, the preferred
 * language and a nested ext object into a single URL-safe Base64 p parameter. parseInviteLink
 * decodes only a top-level ext parameter into identity and role_name, and keeps every other
 * parameter as raw text.
 */
package com.tapsdk.friends.support;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.tapsdk.friends.model.FriendLinkInfo;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.net.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FriendLinkUtils {

    /**
     * Name of the one query parameter that parseInviteLink decodes instead of copying.
     */
    private final static String QUERY_EXT = "ext";

    /**
     * 向链接追加查询参数
     *
     * @param urlString        原链接
     * @param parametersToAdd  要追加的参数，值为 null 的参数以 null 追加
     * @return 追加参数后的链接；链接为空或参数为空时返回原链接
     */
    public static String appendQueryParams(String urlString, Map<String, Object> parametersToAdd) {
        if (TextUtils.isEmpty(urlString) || parametersToAdd == null || parametersToAdd.keySet().size() == 0) {
            return urlString;
        }
        Uri originalUri = Uri.parse(urlString);
        if (originalUri == null) {
            return urlString;
        }

        Uri.Builder uriBuilder = originalUri.buildUpon();
        Set<String> keySet = parametersToAdd.keySet();
        for (String key : keySet) {
            // Null or empty keys are skipped without notice.
            if (!TextUtils.isEmpty(key)) {
                Object value = parametersToAdd.get(key);
                String strValue = value == null ? null : value.toString();
                uriBuilder.appendQueryParameter(key, strValue);
            }
        }
        return uriBuilder.build().toString();
    }

    /**
     * 参数 p 为 Base64 编码的 JSON：
     * role_name
     * lang
     * ext（Base64 编码的 JSON）
     * func
     * identity
     * role_name
     */
    public static String buildInviteUrl(String inviteUrl, String roleName, String tdsId, String func) {
        JSONObject specialObj = new JSONObject();
        // A failure while filling the JSON is only logged, so p is still built from whatever
        // fields were set before it.
        try {
            specialObj.put("role_name", roleName);
            specialObj.put("lang", LocalizeManager.getPreferredLanguageString());
            JSONObject extraObj = new JSONObject();
            extraObj.put("func", func);
            extraObj.put("identity", tdsId);
            extraObj.put("role_name", roleName);
            // ext is Base64-encoded on its own and then encoded again inside the outer object, so
            // a reader must decode twice.
            specialObj.put("ext", Base64.encodeToString(extraObj.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // URL_SAFE uses - and _ in place of + and /, and NO_WRAP leaves out line breaks, so the
        // value fits in a query string.
        String result = Base64.encodeToString(specialObj.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        Map<String, String> params = new HashMap<>();
        params.put("p", result);
        return HttpUtil.buildUrl(inviteUrl, params);
    }

    public static FriendLinkInfo parseInviteLink(String inviteUrl) {
        if (TextUtils.isEmpty(inviteUrl)) {
            return null;
        }
        Uri uri = Uri.parse(inviteUrl);
        if (uri != null) {
            Map<String, String> specialParams = new HashMap<>();
            Map<String, String> rawParams = new HashMap<>();
            Set<String> queryParamsKeys = uri.getQueryParameterNames();
            for (String name : queryParamsKeys) {
                // Any Base64 or JSON error here is logged and leaves specialParams empty, since
                // the puts come after parsing.
                if (name.equals(QUERY_EXT)) {
                    try {
                        String val = uri.getQueryParameter(QUERY_EXT);
                        String extraString = new String(Base64.decode(val, Base64.URL_SAFE | Base64.NO_WRAP));
                        JSONObject extraJson = new JSONObject(extraString);
                        // A missing func counts as invitation, so an ext without func is still
                        // read; any other func adds nothing.
                        String func = extraJson.optString("func", "invitation");
                        if (func.equals("invitation")) {
                            String tdsId = extraJson.optString("identity");
                            // opt gives null for a missing role_name, so the stored role name can
                            // be null, whereas optString gives an empty identity.
                            Object value = extraJson.opt("role_name");
                            String roleName = value == null ? null : value.toString();
                            specialParams.put("identity", tdsId);
                            specialParams.put("role_name", roleName);
                            FriendsLog.logDebug(" tdsId = " + tdsId);
                        } else {
                            FriendsLog.logError("func not supported");
                        }
                    } catch (Exception ex) {
                        FriendsLog.logError("" + ex.getMessage());
                    }
                } else {
                    // getQueryParameter returns the first decoded value when a name repeats.
                    rawParams.put(name, uri.getQueryParameter(name));
                }
            }
            return new FriendLinkInfo(specialParams, rawParams);
        }
        return null;
    }
}
