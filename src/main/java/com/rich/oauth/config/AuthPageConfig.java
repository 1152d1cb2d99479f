/*
 * Carries the look and callbacks of a login page as a value object filled from a nested fluent
 * Builder. Callers chain the Builder's setters, each of which stores one or two values and returns
 * the same Builder, then call build(), which hands that Builder to the AuthPageConfig constructor.
 * The constructor copies each Builder field into the matching public field, partly through the
 * Builder's static accessors and partly by reading its public fields directly; both routes yield
 * the same value. The built object exposes the values through getters, but its fields stay public
 * and one listener keeps a setter, so it can still change after building.
 */
package com.rich.oauth.config;

import android.view.View;

import com.rich.oauth.R;
import com.rich.oauth.common.OAuthConstants;
import com.rich.oauth.listener.DialogListener;
import com.rich.oauth.listener.EventCallback;
import com.rich.oauth.listener.LoginCallback;
import com.rich.oauth.listener.PrivacyClickListener;
import com.rich.oauth.listener.UiListener;
import com.rich.oauth.listener.UiTheme;

/**
 * Settings of the one-tap login page, created through {@link Builder}.
 */
public class AuthPageConfig {

    public String customText;
    /**
     * Starts at -1, but the constructor always overwrites it with the Builder's value, whose own
     * default is also -1. The same holds for the five offset fields that follow, so the result
     * comes only from the Builder.
     */
    public int numberOffsetY = -1;
    public int numberOffsetBottomY = -1;
    public int buttonOffsetY = -1;
    public int buttonOffsetBottomY = -1;
    public int privacyOffsetY = -1;
    public int privacyOffsetBottomY = -1;
    public int pageStyle;
    public boolean navBarHidden;
    /**
     * Copied from the Builder at build time, where it is false unless setPrivacyState or
     * updatePrivacyState ran before build().
     */
    public boolean privacyState;
    public boolean checkboxVisible;
    /**
     * An Android drawable resource id. The Builder defaults it to R.drawable.umcsdk_login_btn_bg.
     */
    public int loginButtonBackground;
    public String oneKeyText;
    public int otherLoginColor;
    public int otherLoginOffsetY;
    public boolean otherLoginHidden;
    public String otherLoginText;
    /**
     * Name and URL pairs for four clauses. Pairs one to three default to empty strings in the
     * Builder, while pair four defaults to null, so code reading these must handle both an empty
     * string and null.
     */
    public String clauseOneName;
    public String clauseOneUrl;
    public String clauseTwoName;
    public String clauseTwoUrl;
    public String clauseThreeName;
    public String clauseThreeUrl;
    public String clauseFourName;
    public String clauseFourUrl;
    public int buttonWidth;
    public int buttonHeight;
    public int clauseLinkColor;
    public int clauseBaseColor;
    public boolean otherLoginBold;
    public int navTextSize;
    public boolean navTextBold;
    public int navColor;
    public int navTextColor;
    public int numberColor;
    public int numberSize;
    public int numberOffsetX;
    public int sloganColor;
    public int privacyMarginLeft;
    public int privacyMarginRight;
    public int privacyTextSize;
    public int privacyTextColor;
    public int privacyLinkColor;
    public boolean privacyTextCentered;
    public int loginButtonTextSize;
    public int loginButtonTextColor;
    /**
     * Not filled from a Builder field of its own: the constructor gives it the Builder's navColor
     * value.
     */
    public int statusBarColor;
    public String checkedImage;
    public String uncheckedImage;
    public String privacySuffixText;
    public String privacyPrefixText;
    /**
     * A reference to the caller's View, not a copy, so this config keeps that View reachable for
     * as long as the config itself is reachable.
     */
    public View customView;
    public boolean dialogBottom;
    public int dialogWidth;
    public int dialogHeight;
    public int dialogOffsetX;
    public int dialogOffsetY;
    public int dialogMargin;
    public int dialogStyle;
    public int agreeIconWidth;
    public int agreeIconHeight;
    public int checkboxMarginTop;
    public int checkboxSize;
    public int checkboxTextSize;
    public boolean statusBarLightMode;
    public int otherLoginSize;
    public boolean backButtonHidden;
    public String navText;
    public boolean numberBold;
    public boolean privacyAnimation;
    public String agreementHint;
    public String appKey;
    /**
     * Theme and callback objects are shared by reference with the Builder. Each is null when its
     * Builder setter was never called, because the Builder gives them no initial value.
     */
    public UiTheme uiTheme;
    public UiListener uiListener;
    public PrivacyClickListener privacyClickListener;
    public LoginCallback loginCallback;
    public EventCallback eventCallback;
    public DialogListener dialogListener;

    /**
     * Copies each Builder value at call time, so later changes to the Builder's primitive and
     * String fields leave this config unchanged, while the listener, theme and View fields point
     * at the same objects the Builder holds. A null builder throws NullPointerException at the
     * first read. For example, a Builder given setNumberSize(24, true) yields numberSize 24 and
     * numberBold true here, whereas an untouched Builder yields 20 and false.
     */
    public AuthPageConfig(Builder builder) {
        this.pageStyle = builder.pageStyle;
        // The static Builder accessors and the direct field reads used in this constructor return
        // the same public fields, so either form works when a new setting is added. A new setting
        // needs its field here, its Builder field and a copy line, or it silently keeps Java's
        // default.
        this.navBarHidden = Builder.isNavBarHidden(builder);
        this.privacyState = Builder.isPrivacyState(builder);
        this.checkboxVisible = builder.checkboxVisible;
        this.loginButtonBackground = Builder.getLoginButtonBackground(builder);
        this.oneKeyText = Builder.getOneKeyText(builder);
        this.otherLoginColor = Builder.getOtherLoginColor(builder);
        this.otherLoginOffsetY = Builder.getOtherLoginOffsetY(builder);
        this.otherLoginHidden = Builder.isOtherLoginHidden(builder);
        this.otherLoginText = Builder.getOtherLoginText(builder);
        this.clauseOneName = Builder.getClauseOneName(builder);
        this.clauseOneUrl = Builder.getClauseOneUrl(builder);
        this.clauseTwoName = Builder.getClauseTwoName(builder);
        this.clauseTwoUrl = Builder.getClauseTwoUrl(builder);
        this.clauseThreeName = Builder.getClauseThreeName(builder);
        this.clauseThreeUrl = Builder.getClauseThreeUrl(builder);
        this.clauseFourName = Builder.getClauseFourName(builder);
        this.clauseFourUrl = Builder.getClauseFourUrl(builder);
        this.buttonWidth = Builder.getButtonWidth(builder);
        this.buttonHeight = Builder.getButtonHeight(builder);
        this.clauseLinkColor = Builder.getClauseLinkColor(builder);
        this.clauseBaseColor = Builder.getClauseBaseColor(builder);
        this.otherLoginBold = Builder.isOtherLoginBold(builder);
        this.navTextSize = Builder.getNavTextSize(builder);
        this.navTextBold = Builder.isNavTextBold(builder);
        this.navColor = Builder.getNavColor(builder);
        this.navTextColor = Builder.getNavTextColor(builder);
        this.numberColor = Builder.getNumberColor(builder);
        this.numberSize = Builder.getNumberSize(builder);
        this.numberOffsetX = Builder.getNumberOffsetX(builder);
        this.numberOffsetY = Builder.getNumberOffsetY(builder);
        this.sloganColor = Builder.getSloganColor(builder);
        this.buttonOffsetY = Builder.getButtonOffsetY(builder);
        this.buttonOffsetBottomY = Builder.getButtonOffsetBottomY(builder);
        this.privacyOffsetY = Builder.getPrivacyOffsetY(builder);
        this.privacyOffsetBottomY = Builder.getPrivacyOffsetBottomY(builder);
        this.privacyMarginLeft = Builder.getPrivacyMarginLeft(builder);
        this.privacyMarginRight = Builder.getPrivacyMarginRight(builder);
        this.privacyTextSize = Builder.getPrivacyTextSize(builder);
        this.privacyTextColor = Builder.getPrivacyTextColor(builder);
        this.privacyLinkColor = Builder.getPrivacyLinkColor(builder);
        this.privacyTextCentered = Builder.isPrivacyTextCentered(builder);
        this.numberOffsetBottomY = Builder.getNumberOffsetBottomY(builder);
        this.loginButtonTextSize = Builder.getLoginButtonTextSize(builder);
        this.loginButtonTextColor = Builder.getLoginButtonTextColor(builder);
        // Reads navColor, the same source used for the navColor field, because the Builder keeps
        // no separate status bar colour. Right after construction the two fields are therefore
        // equal; with an untouched Builder both are -1.
        this.statusBarColor = Builder.getNavColor(builder);
        this.checkedImage = Builder.getCheckedImage(builder);
        this.uncheckedImage = Builder.getUncheckedImage(builder);
        // Prefix and suffix are null in the Builder until setPrivacyPrefixAndSuffix sets both
        // together.
        this.privacySuffixText = builder.privacySuffixText;
        this.privacyPrefixText = builder.privacyPrefixText;
        this.customView = Builder.getCustomView(builder);
        // The dialog values have no Builder initializer, so an untouched Builder gives false for
        // dialogBottom and 0 for width, height, both offsets, margin and style.
        this.dialogBottom = builder.dialogBottom;
        this.dialogWidth = builder.dialogWidth;
        this.dialogHeight = builder.dialogHeight;
        this.dialogOffsetX = builder.dialogOffsetX;
        this.dialogOffsetY = builder.dialogOffsetY;
        this.dialogMargin = builder.dialogMargin;
        this.dialogStyle = builder.dialogStyle;
        this.agreeIconWidth = Builder.getAgreeIconWidth(builder);
        this.agreeIconHeight = Builder.getAgreeIconHeight(builder);
        // With an untouched Builder these give 0 for the top margin and 13 for both the checkbox
        // size and its text size.
        this.checkboxMarginTop = builder.checkboxMarginTop;
        this.checkboxSize = builder.checkboxSize;
        this.checkboxTextSize = builder.checkboxTextSize;
        this.statusBarLightMode = builder.statusBarLightMode;
        this.otherLoginSize = builder.otherLoginSize;
        this.backButtonHidden = builder.backButtonHidden;
        this.navText = builder.navText;
        this.numberBold = builder.numberBold;
        this.privacyAnimation = Builder.isPrivacyAnimation(builder);
        this.agreementHint = builder.agreementHint;
        // Without setAppKey this is OAuthConstants.DEFAULT_APP_KEY; a null passed to setAppKey
        // arrives here unchanged.
        this.appKey = builder.appKey;
        this.uiTheme = Builder.getUiTheme(builder);
        this.uiListener = Builder.getUiListener(builder);
        this.privacyClickListener = Builder.getPrivacyClickListener(builder);
        this.loginCallback = Builder.getLoginCallback(builder);
        this.eventCallback = Builder.getEventCallback(builder);
        this.dialogListener = Builder.getDialogListener(builder);
    }

    /**
     * Returns null rather than an empty string when setClauseFour was never called, unlike the
     * URLs of the first three clauses.
     */
    public String getClauseFourUrl() {
        return this.clauseFourUrl;
    }

    public boolean isOtherLoginHidden() {
        return this.otherLoginHidden;
    }

    /**
     * Returns 30 when setAgreeIconWidth was never called; the height getter below behaves the same
     * way.
     */
    public int getAgreeIconWidth() {
        return this.agreeIconWidth;
    }

    /**
     * The only setter on the built config. It replaces the listener in this object alone and
     * leaves the Builder's copy as it was, so a later build() from the same Builder brings back
     * the earlier listener.
     */
    public void setPrivacyClickListener(PrivacyClickListener privacyClickListener) {
        this.privacyClickListener = privacyClickListener;
    }

    public int getAgreeIconHeight() {
        return this.agreeIconHeight;
    }

    /**
     * Returns -1 when setButtonOffsetBottomY was never called; getButtonOffsetY below also returns
     * -1 in that case.
     */
    public int getButtonOffsetBottomY() {
        return this.buttonOffsetBottomY;
    }

    public int getButtonOffsetY() {
        return this.buttonOffsetY;
    }

    public int getLoginButtonBackground() {
        return this.loginButtonBackground;
    }

    /**
     * Returns the Builder's built-in default text unless setOneKeyText replaced it; a null
     * argument there comes back here as null.
     */
    public String getOneKeyText() {
        return this.oneKeyText;
    }

    public int getOtherLoginColor() {
        return this.otherLoginColor;
    }

    /**
     * Returns 15 when setOtherLoginSize was never called.
     */
    public int getOtherLoginSize() {
        return this.otherLoginSize;
    }

    /**
     * Returns 25 by default, and getButtonWidth returns 250 by default; neither value is scaled or
     * range-checked in this class.
     */
    public int getButtonHeight() {
        return this.buttonHeight;
    }

    public int getButtonWidth() {
        return this.buttonWidth;
    }

    /**
     * Returns -1 unless setNavColor changed it, and getStatusBarColor returns the same number
     * unless the public field was written afterwards.
     */
    public int getNavColor() {
        return this.navColor;
    }

    /**
     * Returns -1 unless setNumberOffsetY changed it; the bottom offset getter below does the same.
     */
    public int getNumberOffsetY() {
        return this.numberOffsetY;
    }

    public int getNumberOffsetBottomY() {
        return this.numberOffsetBottomY;
    }

    /**
     * Set only through setNumberSize together with the size, so changing boldness on the Builder
     * also means passing a size.
     */
    public boolean isNumberBold() {
        return this.numberBold;
    }

    public int getNavTextColor() {
        return this.navTextColor;
    }

    /**
     * Returns 0 by default, unlike the two vertical number offsets, which start at -1.
     */
    public int getNumberOffsetX() {
        return this.numberOffsetX;
    }

    public int getNumberSize() {
        return this.numberSize;
    }

    public int getNumberColor() {
        return this.numberColor;
    }

    /**
     * Null unless setDialogListener was called on the Builder before build().
     */
    public DialogListener getDialogListener() {
        return this.dialogListener;
    }

    public String getCustomText() {
        return this.customText;
    }

    public boolean isNavBarHidden() {
        return this.navBarHidden;
    }

    /**
     * True unless setCheckboxVisible(false) ran, because the Builder initializes checkboxVisible
     * to true.
     */
    public boolean isCheckboxVisible() {
        return this.checkboxVisible;
    }

    public int getClauseLinkColor() {
        return this.clauseLinkColor;
    }

    /**
     * Returns an empty string, not null, when setNavText was never called.
     */
    public String getNavText() {
        return this.navText;
    }

    public int getPrivacyMarginLeft() {
        return this.privacyMarginLeft;
    }

    /**
     * Returns 0 by default; any int passed to setPageStyle is kept as given, with no range check
     * here.
     */
    public int getPageStyle() {
        return this.pageStyle;
    }

    public int getPrivacyMarginRight() {
        return this.privacyMarginRight;
    }

    public UiListener getUiListener() {
        return this.uiListener;
    }

    public int getStatusBarColor() {
        return this.statusBarColor;
    }

    /**
     * Null unless setCheckboxImages ran; that setter stores this value and the unchecked one
     * together.
     */
    public String getCheckedImage() {
        return this.checkedImage;
    }

    public int getLoginButtonTextColor() {
        return this.loginButtonTextColor;
    }

    public String getUncheckedImage() {
        return this.uncheckedImage;
    }

    public int getSloganColor() {
        return this.sloganColor;
    }

    public String getPrivacySuffixText() {
        return this.privacySuffixText;
    }

    public int getLoginButtonTextSize() {
        return this.loginButtonTextSize;
    }

    public String getPrivacyPrefixText() {
        return this.privacyPrefixText;
    }

    public int getPrivacyOffsetY() {
        return this.privacyOffsetY;
    }

    public int getDialogStyle() {
        return this.dialogStyle;
    }

    public int getPrivacyOffsetBottomY() {
        return this.privacyOffsetBottomY;
    }

    public int getDialogHeight() {
        return this.dialogHeight;
    }

    public int getClauseBaseColor() {
        return this.clauseBaseColor;
    }

    public boolean isDialogBottom() {
        return this.dialogBottom;
    }

    /**
     * Returns 12 when setPrivacyTextSize was never called.
     */
    public int getPrivacyTextSize() {
        return this.privacyTextSize;
    }

    public int getDialogOffsetX() {
        return this.dialogOffsetX;
    }

    /**
     * Returns an empty string by default, so for clauses one to three a length check covers the
     * unset case, while clause four needs a null check.
     */
    public String getClauseOneName() {
        return this.clauseOneName;
    }

    public int getDialogOffsetY() {
        return this.dialogOffsetY;
    }

    public String getClauseOneUrl() {
        return this.clauseOneUrl;
    }

    public int getDialogMargin() {
        return this.dialogMargin;
    }

    public String getClauseTwoName() {
        return this.clauseTwoName;
    }

    public int getDialogWidth() {
        return this.dialogWidth;
    }

    public String getClauseTwoUrl() {
        return this.clauseTwoUrl;
    }

    /**
     * Holds the Builder's privacyState as it was at build time; calling updatePrivacyState on the
     * Builder afterwards does not reach this config.
     */
    public boolean isPrivacyState() {
        return this.privacyState;
    }

    /**
     * Returns -1 unless setNavTextSize ran, and that setter also decides isNavTextBold, which
     * otherwise stays true.
     */
    public int getNavTextSize() {
        return this.navTextSize;
    }

    public int getCheckboxTextSize() {
        return this.checkboxTextSize;
    }

    public boolean isNavTextBold() {
        return this.navTextBold;
    }

    public int getCheckboxSize() {
        return this.checkboxSize;
    }

    /**
     * Returns the Builder's built-in default label unless setOtherLoginText replaced it.
     */
    public String getOtherLoginText() {
        return this.otherLoginText;
    }

    public int getCheckboxMarginTop() {
        return this.checkboxMarginTop;
    }

    /**
     * Returns -1 unless setOtherLoginOffsetY changed it.
     */
    public int getOtherLoginOffsetY() {
        return this.otherLoginOffsetY;
    }

    /**
     * Returns the Builder's built-in default hint unless setAgreementHint replaced it; a null
     * passed there comes back as null.
     */
    public String getAgreementHint() {
        return this.agreementHint;
    }

    public String getClauseThreeName() {
        return this.clauseThreeName;
    }

    /**
     * Null unless setUiTheme was called on the Builder.
     */
    public UiTheme getUiTheme() {
        return this.uiTheme;
    }

    public String getClauseThreeUrl() {
        return this.clauseThreeUrl;
    }

    public LoginCallback getLoginCallback() {
        return this.loginCallback;
    }

    public EventCallback getEventCallback() {
        return this.eventCallback;
    }

    public void release() {
        // Intentionally empty.
    }

    public String getAppKey() {
        return this.appKey;
    }

    public int getPrivacyTextColor() {
        return this.privacyTextColor;
    }

    /**
     * Returns whichever listener was stored last, either by the constructor or by
     * setPrivacyClickListener on this config.
     */
    public PrivacyClickListener getPrivacyClickListener() {
        return this.privacyClickListener;
    }

    public int getPrivacyLinkColor() {
        return this.privacyLinkColor;
    }

    public boolean isStatusBarLightMode() {
        return this.statusBarLightMode;
    }

    /**
     * Null unless setCustomView was called on the Builder.
     */
    public View getCustomView() {
        return this.customView;
    }

    /**
     * False unless setPrivacyTextCentered(true) ran on the Builder.
     */
    public boolean isPrivacyTextCentered() {
        return this.privacyTextCentered;
    }

    public boolean isPrivacyAnimation() {
        return this.privacyAnimation;
    }

    public boolean isBackButtonHidden() {
        return this.backButtonHidden;
    }

    public String getClauseFourName() {
        return this.clauseFourName;
    }

    public boolean isOtherLoginBold() {
        return this.otherLoginBold;
    }

    /**
     * Mutable collector of page settings whose public fields carry the defaults. Each setter
     * returns this so calls can be chained, and build() may run more than once to make separate
     * snapshots of the current values. Fields without an initializer start at Java's defaults:
     * false, 0 or null.
     */
    public static class Builder {
        public boolean numberBold;
        public boolean privacyAnimation;
        public boolean statusBarLightMode;
        public boolean backButtonHidden;
        public String uncheckedImage;
        public String checkedImage;
        public String privacySuffixText;
        public String privacyPrefixText;
        public View customView;
        public boolean dialogBottom;
        public UiTheme uiTheme;
        public UiListener uiListener;
        public PrivacyClickListener privacyClickListener;
        public LoginCallback loginCallback;
        public EventCallback eventCallback;
        public DialogListener dialogListener;
        public boolean privacyState;
        public boolean navBarHidden;
        public int dialogWidth;
        public String clauseFourName;
        public int dialogHeight;
        public String clauseFourUrl;
        public int dialogOffsetX;
        public int dialogOffsetY;
        public int dialogMargin;
        public int dialogStyle;
        /**
         * Default hint kept as Unicode escapes; setAgreementHint replaces it.
         */
        public String agreementHint = "\u8bf7\u52fe\u9009\u540c\u610f\u670d\u52a1\u6761\u6b3e";
        public boolean checkboxVisible = true;
        public int pageStyle = 0;
        /**
         * Default key taken from OAuthConstants; setAppKey replaces it.
         */
        public String appKey = OAuthConstants.DEFAULT_APP_KEY;
        public int otherLoginColor = -1;
        public int otherLoginSize = 15;
        public int otherLoginOffsetY = -1;
        public boolean otherLoginHidden = false;
        public boolean otherLoginBold = false;
        public String otherLoginText = "\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f";
        public String navText = "";
        public String clauseOneName = "";
        public String clauseOneUrl = "";
        public String clauseTwoName = "";
        public String clauseTwoUrl = "";
        public String clauseThreeName = "";
        public String clauseThreeUrl = "";
        /**
         * Starts from the same value as privacyLinkColor, and clauseBaseColor starts from the same
         * value as privacyTextColor. setClauseColors changes only this clause pair, and the
         * privacy setters change only theirs.
         */
        public int clauseLinkColor = -16742960;
        public int clauseBaseColor = -10066330;
        /**
         * numberColor, navTextColor, sloganColor and loginButtonTextColor start from the same
         * value, so changing one of them leaves the others at that default.
         */
        public int numberColor = -16777216;
        public int navTextColor = -16777216;
        public int numberSize = 20;
        public int numberOffsetX = 0;
        public int numberOffsetY = -1;
        public int numberOffsetBottomY = -1;
        public int navTextSize = -1;
        public boolean navTextBold = true;
        /**
         * Also becomes the config's statusBarColor, since the constructor reads this field for
         * both.
         */
        public int navColor = -1;
        public int sloganColor = -16777216;
        public int loginButtonTextSize = 15;
        public int loginButtonTextColor = -16777216;
        public String oneKeyText = "\u672c\u673a\u53f7\u7801\u4e00\u952e\u767b\u5f55";
        /**
         * A drawable resource id from the library's own R class; setLoginButtonBackground expects
         * another resource id.
         */
        public int loginButtonBackground = R.drawable.umcsdk_login_btn_bg;
        public int buttonWidth = 250;
        public int buttonHeight = 25;
        public int buttonOffsetY = -1;
        public int buttonOffsetBottomY = -1;
        public int agreeIconWidth = 30;
        public int agreeIconHeight = 30;
        public int privacyOffsetY = -1;
        public int privacyOffsetBottomY = -1;
        public int privacyMarginLeft = 20;
        public int privacyMarginRight = 30;
        public int privacyTextSize = 12;
        public int privacyTextColor = -10066330;
        public int privacyLinkColor = -16742960;
        public boolean privacyTextCentered = false;
        public int checkboxMarginTop = 0;
        public int checkboxSize = 13;
        public int checkboxTextSize = 13;

        /**
         * Static accessors that each read one field of the given Builder and are used by the
         * AuthPageConfig constructor. They do no conversion, so each returns exactly what the
         * setter or initializer stored, and a null argument throws NullPointerException.
         */
        public static int getPrivacyOffsetY(Builder builder) {
            return builder.privacyOffsetY;
        }

        public static int getPrivacyOffsetBottomY(Builder builder) {
            return builder.privacyOffsetBottomY;
        }

        public static int getPrivacyMarginLeft(Builder builder) {
            return builder.privacyMarginLeft;
        }

        public static int getPrivacyMarginRight(Builder builder) {
            return builder.privacyMarginRight;
        }

        public static int getPrivacyTextSize(Builder builder) {
            return builder.privacyTextSize;
        }

        public static int getPrivacyTextColor(Builder builder) {
            return builder.privacyTextColor;
        }

        public static int getPrivacyLinkColor(Builder builder) {
            return builder.privacyLinkColor;
        }

        public static boolean isPrivacyTextCentered(Builder builder) {
            return builder.privacyTextCentered;
        }

        public static int getOtherLoginColor(Builder builder) {
            return builder.otherLoginColor;
        }

        public static int getNumberOffsetBottomY(Builder builder) {
            return builder.numberOffsetBottomY;
        }

        public static int getLoginButtonTextSize(Builder builder) {
            return builder.loginButtonTextSize;
        }

        public static int getLoginButtonTextColor(Builder builder) {
            return builder.loginButtonTextColor;
        }

        public static String getCheckedImage(Builder builder) {
            return builder.checkedImage;
        }

        public static String getUncheckedImage(Builder builder) {
            return builder.uncheckedImage;
        }

        public static View getCustomView(Builder builder) {
            return builder.customView;
        }

        public static int getAgreeIconWidth(Builder builder) {
            return builder.agreeIconWidth;
        }

        public static int getAgreeIconHeight(Builder builder) {
            return builder.agreeIconHeight;
        }

        public static boolean isPrivacyAnimation(Builder builder) {
            return builder.privacyAnimation;
        }

        public static UiTheme getUiTheme(Builder builder) {
            return builder.uiTheme;
        }

        public static int getOtherLoginOffsetY(Builder builder) {
            return builder.otherLoginOffsetY;
        }

        public static UiListener getUiListener(Builder builder) {
            return builder.uiListener;
        }

        public static PrivacyClickListener getPrivacyClickListener(Builder builder) {
            return builder.privacyClickListener;
        }

        public static LoginCallback getLoginCallback(Builder builder) {
            return builder.loginCallback;
        }

        public static EventCallback getEventCallback(Builder builder) {
            return builder.eventCallback;
        }

        public static DialogListener getDialogListener(Builder builder) {
            return builder.dialogListener;
        }

        public static boolean isOtherLoginHidden(Builder builder) {
            return builder.otherLoginHidden;
        }

        public static boolean isNavBarHidden(Builder builder) {
            return builder.navBarHidden;
        }

        public static String getOtherLoginText(Builder builder) {
            return builder.otherLoginText;
        }

        public static boolean isPrivacyState(Builder builder) {
            return builder.privacyState;
        }

        public static String getClauseOneName(Builder builder) {
            return builder.clauseOneName;
        }

        public static String getClauseTwoName(Builder builder) {
            return builder.clauseTwoName;
        }

        public static String getClauseOneUrl(Builder builder) {
            return builder.clauseOneUrl;
        }

        public static String getClauseTwoUrl(Builder builder) {
            return builder.clauseTwoUrl;
        }

        public static String getClauseThreeName(Builder builder) {
            return builder.clauseThreeName;
        }

        public static String getClauseThreeUrl(Builder builder) {
            return builder.clauseThreeUrl;
        }

        public static String getClauseFourName(Builder builder) {
            return builder.clauseFourName;
        }

        public static String getClauseFourUrl(Builder builder) {
            return builder.clauseFourUrl;
        }

        public static int getButtonWidth(Builder builder) {
            return builder.buttonWidth;
        }

        public static int getButtonHeight(Builder builder) {
            return builder.buttonHeight;
        }

        public static int getClauseLinkColor(Builder builder) {
            return builder.clauseLinkColor;
        }

        public static int getClauseBaseColor(Builder builder) {
            return builder.clauseBaseColor;
        }

        public static int getLoginButtonBackground(Builder builder) {
            return builder.loginButtonBackground;
        }

        public static boolean isOtherLoginBold(Builder builder) {
            return builder.otherLoginBold;
        }

        public static int getNavTextSize(Builder builder) {
            return builder.navTextSize;
        }

        public static boolean isNavTextBold(Builder builder) {
            return builder.navTextBold;
        }

        /**
         * Also supplies statusBarColor in the AuthPageConfig constructor, so one navColor value
         * fills two config fields.
         */
        public static int getNavColor(Builder builder) {
            return builder.navColor;
        }

        public static int getNavTextColor(Builder builder) {
            return builder.navTextColor;
        }

        public static int getNumberColor(Builder builder) {
            return builder.numberColor;
        }

        public static int getNumberSize(Builder builder) {
            return builder.numberSize;
        }

        public static int getNumberOffsetX(Builder builder) {
            return builder.numberOffsetX;
        }

        public static int getNumberOffsetY(Builder builder) {
            return builder.numberOffsetY;
        }

        public static int getSloganColor(Builder builder) {
            return builder.sloganColor;
        }

        public static String getOneKeyText(Builder builder) {
            return builder.oneKeyText;
        }

        public static int getButtonOffsetY(Builder builder) {
            return builder.buttonOffsetY;
        }

        public static int getButtonOffsetBottomY(Builder builder) {
            return builder.buttonOffsetBottomY;
        }

        /**
         * Changes only privacyLinkColor; the clause link colour has its own field and is set
         * through setClauseColors.
         */
        public Builder setPrivacyLinkColor(int privacyLinkColor) {
            this.privacyLinkColor = privacyLinkColor;
            return this;
        }

        public Builder setPrivacyAnimation(boolean privacyAnimation) {
            this.privacyAnimation = privacyAnimation;
            return this;
        }

        /**
         * Stores both values as given, including null. Until this runs both stay null, unlike the
         * other three clause pairs, which start as empty strings.
         */
        public Builder setClauseFour(String clauseFourName, String clauseFourUrl) {
            this.clauseFourName = clauseFourName;
            this.clauseFourUrl = clauseFourUrl;
            return this;
        }

        public Builder setPrivacyTextCentered(boolean privacyTextCentered) {
            this.privacyTextCentered = privacyTextCentered;
            return this;
        }

        public Builder setAgreeIconWidth(int agreeIconWidth) {
            this.agreeIconWidth = agreeIconWidth;
            return this;
        }

        public Builder setAgreeIconHeight(int agreeIconHeight) {
            this.agreeIconHeight = agreeIconHeight;
            return this;
        }

        public Builder setButtonOffsetBottomY(int buttonOffsetBottomY) {
            this.buttonOffsetBottomY = buttonOffsetBottomY;
            return this;
        }

        public Builder setButtonOffsetY(int buttonOffsetY) {
            this.buttonOffsetY = buttonOffsetY;
            return this;
        }

        public Builder setLoginButtonBackground(int loginButtonBackground) {
            this.loginButtonBackground = loginButtonBackground;
            return this;
        }

        public Builder setButtonHeight(int buttonHeight) {
            this.buttonHeight = buttonHeight;
            return this;
        }

        public Builder setOneKeyText(String oneKeyText) {
            this.oneKeyText = oneKeyText;
            return this;
        }

        public Builder setBackButtonHidden(boolean backButtonHidden) {
            this.backButtonHidden = backButtonHidden;
            return this;
        }

        public Builder setOtherLoginColor(int otherLoginColor) {
            this.otherLoginColor = otherLoginColor;
            return this;
        }

        public Builder setOtherLoginSize(int otherLoginSize) {
            this.otherLoginSize = otherLoginSize;
            return this;
        }

        public Builder setButtonWidth(int buttonWidth) {
            this.buttonWidth = buttonWidth;
            return this;
        }

        public Builder setNumberOffsetBottomY(int numberOffsetBottomY) {
            this.numberOffsetBottomY = numberOffsetBottomY;
            return this;
        }

        public Builder setNavTextColor(int navTextColor) {
            this.navTextColor = navTextColor;
            return this;
        }

        public Builder setNumberOffsetX(int numberOffsetX) {
            this.numberOffsetX = numberOffsetX;
            return this;
        }

        public Builder setNumberOffsetY(int numberOffsetY) {
            this.numberOffsetY = numberOffsetY;
            return this;
        }

        /**
         * Sets size and boldness together. For example, setNumberSize(24, true) followed by
         * setNumberSize(18, false) leaves 18 and false, since the second call overwrites both
         * fields.
         */
        public Builder setNumberSize(int numberSize, boolean numberBold) {
            this.numberSize = numberSize;
            this.numberBold = numberBold;
            return this;
        }

        public Builder setUiTheme(UiTheme uiTheme) {
            this.uiTheme = uiTheme;
            return this;
        }

        public Builder setDialogListener(DialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            this.numberColor = numberColor;
            return this;
        }

        public Builder setNavBarHidden(boolean navBarHidden) {
            this.navBarHidden = navBarHidden;
            return this;
        }

        public Builder setCheckboxVisible(boolean checkboxVisible) {
            this.checkboxVisible = checkboxVisible;
            return this;
        }

        /**
         * The first argument is the link colour and the second the base colour; swapping them
         * swaps the two colours.
         */
        public Builder setClauseColors(int clauseLinkColor, int clauseBaseColor) {
            this.clauseLinkColor = clauseLinkColor;
            this.clauseBaseColor = clauseBaseColor;
            return this;
        }

        public Builder setNavText(String navText) {
            this.navText = navText;
            return this;
        }

        public Builder setPrivacyMarginLeft(int privacyMarginLeft) {
            this.privacyMarginLeft = privacyMarginLeft;
            return this;
        }

        public Builder setPrivacyMarginRight(int privacyMarginRight) {
            this.privacyMarginRight = privacyMarginRight;
            return this;
        }

        /**
         * Makes a new config from the current field values on each call. Building, changing one
         * setter and building again yields two configs that differ in that setting, while both
         * still share the same listener, theme and View objects.
         */
        public AuthPageConfig build() {
            return new AuthPageConfig(this);
        }

        public Builder setNavColor(int navColor) {
            this.navColor = navColor;
            return this;
        }

        /**
         * Instance reader of the same field that the static isPrivacyState(Builder) returns to the
         * constructor.
         */
        public boolean isPrivacyState() {
            return privacyState;
        }

        public Builder setLoginButtonTextColor(int loginButtonTextColor) {
            this.loginButtonTextColor = loginButtonTextColor;
            return this;
        }

        public Builder setPageStyle(int pageStyle) {
            this.pageStyle = pageStyle;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setSloganColor(int sloganColor) {
            this.sloganColor = sloganColor;
            return this;
        }

        public Builder setLoginButtonTextSize(int loginButtonTextSize) {
            this.loginButtonTextSize = loginButtonTextSize;
            return this;
        }

        public Builder setUiListener(UiListener uiListener) {
            this.uiListener = uiListener;
            return this;
        }

        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            this.privacyOffsetY = privacyOffsetY;
            return this;
        }

        public Builder setPrivacyClickListener(PrivacyClickListener privacyClickListener) {
            this.privacyClickListener = privacyClickListener;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int privacyOffsetBottomY) {
            this.privacyOffsetBottomY = privacyOffsetBottomY;
            return this;
        }

        /**
         * Takes the checked image first and the unchecked one second, although it assigns them in
         * the other order; swapping the arguments swaps the images.
         */
        public Builder setCheckboxImages(String checkedImage, String uncheckedImage) {
            this.uncheckedImage = uncheckedImage;
            this.checkedImage = checkedImage;
            return this;
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            this.privacyTextSize = privacyTextSize;
            return this;
        }

        /**
         * Takes the prefix first and the suffix second; both are stored as given, including null.
         */
        public Builder setPrivacyPrefixAndSuffix(String privacyPrefixText, String privacySuffixText) {
            this.privacySuffixText = privacySuffixText;
            this.privacyPrefixText = privacyPrefixText;
            return this;
        }

        public Builder setClauseOne(String clauseOneName, String clauseOneUrl) {
            this.clauseOneName = clauseOneName;
            this.clauseOneUrl = clauseOneUrl;
            return this;
        }

        public Builder setDialogStyle(int dialogStyle) {
            this.dialogStyle = dialogStyle;
            return this;
        }

        public Builder setOtherLoginBold(boolean otherLoginBold) {
            this.otherLoginBold = otherLoginBold;
            return this;
        }

        public Builder setDialogHeight(int dialogHeight) {
            this.dialogHeight = dialogHeight;
            return this;
        }

        public Builder setClauseTwo(String clauseTwoName, String clauseTwoUrl) {
            this.clauseTwoName = clauseTwoName;
            this.clauseTwoUrl = clauseTwoUrl;
            return this;
        }

        public Builder setDialogBottom(boolean dialogBottom) {
            this.dialogBottom = dialogBottom;
            return this;
        }

        /**
         * Sets text size and boldness together, so a caller changing only the size must pass the
         * boldness as well; its default is true.
         */
        public Builder setNavTextSize(int navTextSize, boolean navTextBold) {
            this.navTextSize = navTextSize;
            this.navTextBold = navTextBold;
            return this;
        }

        public Builder setDialogOffsetX(int dialogOffsetX) {
            this.dialogOffsetX = dialogOffsetX;
            return this;
        }

        public Builder setOtherLoginHidden(boolean otherLoginHidden) {
            this.otherLoginHidden = otherLoginHidden;
            return this;
        }

        public Builder setDialogOffsetY(int dialogOffsetY) {
            this.dialogOffsetY = dialogOffsetY;
            return this;
        }

        public Builder setOtherLoginText(String otherLoginText) {
            this.otherLoginText = otherLoginText;
            return this;
        }

        public Builder setDialogMargin(int dialogMargin) {
            this.dialogMargin = dialogMargin;
            return this;
        }

        public Builder setOtherLoginOffsetY(int otherLoginOffsetY) {
            this.otherLoginOffsetY = otherLoginOffsetY;
            return this;
        }

        public Builder setDialogWidth(int dialogWidth) {
            this.dialogWidth = dialogWidth;
            return this;
        }

        public Builder setClauseThree(String clauseThreeName, String clauseThreeUrl) {
            this.clauseThreeName = clauseThreeName;
            this.clauseThreeUrl = clauseThreeUrl;
            return this;
        }

        public Builder setStatusBarLightMode(boolean statusBarLightMode) {
            this.statusBarLightMode = statusBarLightMode;
            return this;
        }

        /**
         * Replaces the OAuthConstants default for every config built after this call.
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Chainable form; updatePrivacyState writes the same field but returns nothing.
         */
        public Builder setPrivacyState(boolean privacyState) {
            this.privacyState = privacyState;
            return this;
        }

        public Builder setEventCallback(EventCallback eventCallback) {
            this.eventCallback = eventCallback;
            return this;
        }

        public Builder setCheckboxSize(int checkboxSize) {
            this.checkboxSize = checkboxSize;
            return this;
        }

        /**
         * Same effect as setPrivacyState but cannot be chained. It only affects configs built
         * after the call, since each config copies privacyState during construction.
         */
        public void updatePrivacyState(boolean privacyState) {
            this.privacyState = privacyState;
        }

        public Builder setCheckboxTextSize(int checkboxTextSize) {
            this.checkboxTextSize = checkboxTextSize;
            return this;
        }

        public Builder setCheckboxMarginTop(int checkboxMarginTop) {
            this.checkboxMarginTop = checkboxMarginTop;
            return this;
        }

        public Builder setAgreementHint(String agreementHint) {
            this.agreementHint = agreementHint;
            return this;
        }

        /**
         * Stored by reference and handed to each config built afterwards; without this call the
         * config's loginCallback is null.
         */
        public Builder setLoginCallback(LoginCallback loginCallback) {
            this.loginCallback = loginCallback;
            return this;
        }

        public Builder setPrivacyTextColor(int privacyTextColor) {
            this.privacyTextColor = privacyTextColor;
            return this;
        }
    }
}
