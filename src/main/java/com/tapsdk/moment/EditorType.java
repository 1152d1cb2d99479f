package com.tapsdk.moment;

/**
 * 编辑类型定义
 */

public enum EditorType {

    COMMON(0),
    MOMENT(1),
    VIDEO(2),
    USER(3),
    SCENE(4);

    public final int code;

    EditorType(int code) {
        this.code = code;
    }

    /**
     * Only the MOMENT and VIDEO codes count as editable.
     */
    public static boolean isEditable(int code) {

        return (code == VIDEO.code || code == MOMENT.code);
    }

    /**
     * COMMON and unknown codes map to an empty route name.
     */
    public static String getRouteName(int code) {
        if (code == MOMENT.code) {
            return "moment-editor";
        }
        if (code == VIDEO.code) {
            return "video-editor";
        }
        if (code == USER.code) {
            return "user";
        }
        if (code == SCENE.code) {
            return "entry";
        }
        return "";
    }

}
