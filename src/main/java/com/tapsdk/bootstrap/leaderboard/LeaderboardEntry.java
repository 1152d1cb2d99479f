/*
 * Holds one leaderboard row (statistic name, score, rank and user) and provides the public entry
 * point for fetching a page of rows. fetchLeaderboard first checks that there is a signed-in user
 * with an object id, then hands off to LeaderboardManager. The manager calls fromJson on each
 * element of the server's results array and drops any element for which fromJson returns null.
 */
package com.tapsdk.bootstrap.leaderboard;

import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.bootstrap.exception.InvalidAccountException;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardEntry {

    /**
     * 获取指定的排行榜
     *
     * @param statisticName 排行榜的名称
     * @param skip          分页查询的 offset
     * @param limit         分页查询的 limit
     * @param callback      回调
     */
    public static void fetchLeaderboard(String statisticName, int skip, int limit, Callback<List<LeaderboardEntry>> callback) {
        TDSUser currentUser = TDSUser.getCurrentUser();
        // A null user, a null id and an empty id all fail this check; when the callback is null,
        // the method returns without reporting anything and without sending a request.
        if (currentUser == null || currentUser.getObjectId() == null || currentUser.getObjectId().length() == 0) {
            if (callback != null) {
                callback.onError(
                        new InvalidAccountException(
                                " current user is invalid"
                        )
                );
            }
            return;
        }
        LeaderboardManager.getInstance().loadLeaderboard(statisticName, skip, limit, callback);
    }

    /**
     * 排行榜名称
     */
    private String statisticName;
    /**
     * 排行榜内用户具体成绩
     */
    private int statisticValue;
    /**
     * 当前排名
     */
    private int rank;
    /**
     * 用户
     */
    private TDSUser user;

    /**
     * Returns null for null input, or when any required key (statisticName, statisticValue, rank,
     * user, user.objectId) is missing or has the wrong type, because the JSONException is caught
     * here; the manager then skips that row.
     */
    protected static LeaderboardEntry fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        LeaderboardEntry data = new LeaderboardEntry();
        try {
            data.statisticName = jsonObject.getString("statisticName");
            data.statisticValue = jsonObject.getInt("statisticValue");
            data.rank = jsonObject.getInt("rank");
            JSONObject userObject = jsonObject.getJSONObject("user");
            TDSUser user = new TDSUser();
            user.setObjectId(userObject.getString("objectId"));
            Iterator<String> keys = userObject.keys();

            // Copies every other user key into the user's server data, skipping objectId (already
            // set) and JSON null values, which compare equal to null under org.json; for
            // {"objectId":"a","nickname":"n","avatar":null} only nickname is copied.
            while (keys.hasNext()) {
                String key = keys.next();
                if (!key.equals("objectId") // ignore object Id
                        && !userObject.get(key).equals(null)) {
                    user.getServerData()
                        .put(key, userObject.opt(key));
                }
            }
            data.user = user;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return data;
    }

    public int getRank() {
        return rank;
    }

    public String getStatisticName() {
        return statisticName;
    }

    public int getStatisticValue() {
        return statisticValue;
    }

    public TDSUser getUser() {
        return user;
    }

    @Override
    public String toString() {
        // Expects user to be set, as it is whenever fromJson succeeds; nickname and avatar are
        // read from the copied server data.
        return "TapFriendLeaderBoard{"
                + "statisticName='" + statisticName + '\''
                + ", statisticValue=" + statisticValue
                + ", rank=" + rank
                + ", user= [ objectId: " + user.getObjectId()
                + ", nickname: " + user.get("nickname")
                + ", avatar: " + user.get("avatar") + "]"
                + '}';
    }
}
