/*
 * Cancel carries nothing; success carries a token and carrier; failure carries a message.
 */
package com.zenrotor.gamesdk.listener;

/** One-click login result. */
public interface TencentRichAuthCallBack {
    void onTencentCancel();

    void onTencentTokenSuccess(String token, String carrier);

    void onTencentTokenFailure(String msg);
}
