/*
 * Maps one game-save record of the _GameSave class: name, summary, modification date, play time,
 * progress, a required save file, an optional cover image and the owning user. The queries return
 * only the current user's saves, with both files included. validateAndSave checks the required
 * fields, stamps the owner and an ACL granting that user read and write access, and only then
 * saves in the background. Failures come back as errored Observables rather than being thrown.
 */
package com.tapsdk.bootstrap.save;

import cn.leancloud.LCACL;
import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;
import cn.leancloud.annotation.LCClassName;
import cn.leancloud.utils.StringUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 存档数据，对应 _GameSave 类。
 *
 * 存档文件和游戏截图保存在gamesaves的文件目录下。
 *
 * 游戏截图：可选，jpg或png
 * 存档文件：必选
 * 名称：必选
 * 说明：必选，最多1000个字
 */
@LCClassName("_GameSave")
public class GameSave extends LCObject {

    public static final String CLASS_NAME = "_GameSave";
    public static final String KEY_NAME = "name";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_MODIFIED_AT = "modifiedAt";
    public static final String KEY_PLAYED_TIME = "playedTime";
    public static final String KEY_PROGRESS_VALUE = "progressValue";
    public static final String KEY_COVER = "cover";
    public static final String KEY_GAME_FILE = "gameFile";
    public static final String KEY_USER = "user";

    public static final String FILE_PATH_PREFIX = "gamesaves";

    private static final int MAX_SUMMARY_LENGTH = 1000;
    private static final String[] IMAGE_MIME_TYPES = {
            "image/png", "image/jpeg"
    };

    /**
     * 查询当前用户的存档列表
     */
    public static Observable<List<GameSave>> findCurrentUserSaves() {
        if (LCUser.getCurrentUser() == null) {
            // Checked before the query is built, because createCurrentUserQuery filters on the
            // current user.
            return Observable.error(new IllegalAccessException());
        }
        return GameSave.createCurrentUserQuery().findInBackground();
    }

    /**
     * 创建一个query，默认查询全部GameSave类
     */
    public static LCQuery<GameSave> createQuery() {
        return new LCQuery<>(CLASS_NAME);
    }

    /**
     * 相比于默认query，这里包括了封面和存档文件，并只查询当前用户的存档
     */
    public static LCQuery<GameSave> createCurrentUserQuery() {
        LCQuery<GameSave> query = GameSave.createQuery();
        // include makes the cover and the game file come back with each save instead of as bare
        // references.
        query.include(KEY_COVER);
        query.include(KEY_GAME_FILE);
        query.whereEqualTo(KEY_USER, LCUser.getCurrentUser());
        return query;
    }

    public GameSave() {
        super(CLASS_NAME);
    }


    /**
     * Both file setters set the gamesaves path prefix before storing the file; validateAndSave
     * sets it again just before saving.
     */
    private void setCover(LCFile cover) {
        cover.setPathPrefix(FILE_PATH_PREFIX);
        put(KEY_COVER, cover);
    }

    private void setGameFile(LCFile gameFile) {
        gameFile.setPathPrefix(FILE_PATH_PREFIX);
        put(KEY_GAME_FILE, gameFile);
    }

    public LCFile getCover() {
        return getLCFile(KEY_COVER);
    }

    public LCFile getGameFile() {
        return getLCFile(KEY_GAME_FILE);
    }

    public Date getModifiedAt() {
        return getDate(KEY_MODIFIED_AT);
    }

    public String getModifiedAtString() {
        return StringUtil.stringFromDate(getModifiedAt());
    }

    public String getName() {
        return getString(KEY_NAME);
    }

    public double getPlayedTime() {
        return getDouble(KEY_PLAYED_TIME);
    }

    public int getProgressValue() {
        return getInt(KEY_PROGRESS_VALUE);
    }

    public String getSummary() {
        return getString(KEY_SUMMARY);
    }

    /**
     * 保存
     */
    public Observable<GameSave> validateAndSave() {
        // 检查name
        if (StringUtil.isEmpty(getName())) {
            // Checks run in a fixed order and the first failure wins: name, summary presence,
            // summary length, game file, cover type, then signed-in user. Nothing is written to
            // the object until all of them pass.
            return Observable.error(new IllegalArgumentException("Missing Name parameter."));
        }

        // 检查summary
        if (StringUtil.isEmpty(getSummary())) {
            return Observable.error(new IllegalArgumentException("Missing Summary parameter."));
        }
        // 检查summary长度
        if (getSummary().length() > GameSave.MAX_SUMMARY_LENGTH) {
            return Observable.error(new IllegalArgumentException("Summary parameter exceeded limit."));
        }

        // 检查game file
        if (getGameFile() == null) {
            return Observable.error(new IllegalArgumentException("Missing GameFile parameter."));
        }
        // 检查封面类型
        if (getCover() != null) {
            // The non-short-circuit & still yields true only when the MIME type matches neither
            // entry, so "image/gif" or a null type is rejected while png or jpeg passes.
            if (!IMAGE_MIME_TYPES[0].equals(getCover().getMimeType()) &
                    !IMAGE_MIME_TYPES[1].equals(getCover().getMimeType())) {
                return Observable.error(new IllegalArgumentException("Cover File must be png or jpg."));
            }
        }

        // 设置ACL
        LCUser user = LCUser.getCurrentUser();
        if (user == null) {
            return Observable.error(new IllegalAccessException());
        }
        // From here the object is changed in place: the owner is set, and the ACL giving this user
        // read and write access is applied to the record and to each file.
        put(KEY_USER, user);
        LCACL acl = new LCACL();
        acl.setReadAccess(user, true);
        acl.setWriteAccess(user, true);
        setACL(acl);
        getGameFile().setACL(acl);
        getGameFile().setPathPrefix(FILE_PATH_PREFIX);
        if (getCover() != null) {
            getCover().setACL(acl);
            getCover().setPathPrefix(FILE_PATH_PREFIX);
        }
        // The cast narrows the Observable of the saved object to GameSave; the stored fields are
        // sent to the server only at this point.
        return (Observable<GameSave>) super.saveInBackground();
    }

    /**
     * Setter
     */
    public void setCoverPath(String path) {
        // The LCFile takes the last path segment as its name, so "/sdcard/saves/cover.png" becomes
        // "cover.png"; the path is not checked for existence here.
        File file = new File(path);
        setCover(new LCFile(file.getName(), file));
    }

    public void setGameFilePath(String path) {
        File file = new File(path);
        setGameFile(new LCFile(file.getName(), file));
    }

    public void setModifiedAt(Date date) {
        put(KEY_MODIFIED_AT, date);
    }

    public void setName(String name) {
        put(KEY_NAME, name);
    }

    public void setPlayedTime(double playedTime) {
        put(KEY_PLAYED_TIME, playedTime);
    }

    public void setProgressValue(int value) {
        put(KEY_PROGRESS_VALUE, value);
    }

    public void setSummary(String summary) {
        put(KEY_SUMMARY, summary);
    }
}
