/*
 * Builds immutable error values for the friends API from raw codes and messages, LeanCloud
 * exceptions, other throwables, and fixed cases for missing initialization or bad arguments. Every
 * factory ends in the three-field constructor, and a null or empty input to fromCode, fromMessage,
 * fromLeanCloudException or fromThrowable falls back to unknown(). The Gson name on detailMessage
 * and the key written by toJson are both error_description.
 */
package com.tapsdk.friends.error;

import android.text.TextUtils;

import cn.leancloud.LCException;

import com.google.gson.annotations.SerializedName;
import com.tapsdk.friends.constant.FriendConstants.ServerErrorCodes;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误信息数据类。
 */
public class FriendError implements Serializable {

    /**
     * 错误码
     */
    public final int    code;
    /**
     * 调试信息
     */
    public final String debugMessage;
    /**
     * 详细描述
     */
    @SerializedName("error_description")
    public final String detailMessage;

    public FriendError(int code, String debugMessage, String detailMessage) {
        this.code = code;
        this.debugMessage = debugMessage;
        this.detailMessage = detailMessage;
    }

    /**
     * A null or empty debugMessage discards the given code and yields unknown(); otherwise the
     * detail embeds both, e.g. fromCode(5, "bad") gives the detail "code = 5 ,msg = bad".
     */
    public static FriendError fromCode(int code, String debugMessage) {
        if (TextUtils.isEmpty(debugMessage)) {
            return unknown();
        }
        return new FriendError(code, debugMessage, "code = " + code + " ,msg = " + debugMessage);
    }

    /**
     * Uses the message as both debug and detail text under the generic unknown code.
     */
    public static FriendError fromMessage(String debugMessage) {
        if (TextUtils.isEmpty(debugMessage)) {
            return unknown();
        }
        return new FriendError(ServerErrorCodes.codeUnknown, debugMessage, debugMessage);
    }

    public static FriendError notInitialized() {
        return new FriendError(9303, "not init or login", "you should call init and login before invoke other interface");
    }

    public static FriendError invalidAction(int invalidAction, String action) {
        return new FriendError(9304, "invalid action", action + "method need a valid action but get " + invalidAction + ", please see doc");
    }

    public static FriendError invalidParams(Object param) {
        return new FriendError(9304, "invalid params", "this method need a valid params but get " + param);
    }

    public static FriendError invalidStringParam(String param) {
        return new FriendError(9304, "invalid params", "this method need a valid string but get " + param);
    }

    public static FriendError fromLeanCloudException(LCException e) {
        if (e == null) {
            return unknown();
        }
        // Keeps the LeanCloud code and copies the exception message into both text fields.
        return new FriendError(e.getCode(), e.getMessage(), e.getMessage());
    }

    public static FriendError serverError(String error) {
        return new FriendError(ServerErrorCodes.codeServiceUnavailable, error, error);
    }

    /**
     * An LCException keeps its own code through fromLeanCloudException; any other throwable gets
     * the unknown code with a prefixed message, so a null message reads "throw null".
     */
    public static FriendError fromThrowable(Throwable t) {
        if (t == null) {
            return unknown();
        }
        if (t instanceof LCException) {
            return fromLeanCloudException((LCException) t);
        } else {
            return new FriendError(ServerErrorCodes.codeUnknown, "throw " + t.getMessage(), "throw detail = " + t.getMessage());
        }
    }

    public static FriendError unknown() {
        return new FriendError(ServerErrorCodes.codeUnknown, "unknown Error", "unknown error");
    }

    /**
     * 返回错误数据的标准 json 格式。
     *
     * @return JSON 格式数据
     */
    public String toJson() {
        // Only code and detailMessage are written, so debugMessage never appears in the JSON; a
        // JSONException is printed and the partly filled object is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("error_description", detailMessage);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @NonNull
    @Override
    public String toString() {
        return "TDSFriendError{" +
                "code=" + code +
                ", debugMessage='" + debugMessage + '\'' +
                ", detailMessage='" + detailMessage + '\'' +
                '}';
    }
}
