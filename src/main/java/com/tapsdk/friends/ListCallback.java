package com.tapsdk.friends;

import com.tapsdk.friends.error.FriendError;

import java.util.List;

/**
 * 对接第三方：列表回调
 * <p>
 * Callback used for asynchronous methods that return list of objects.
 */
public interface ListCallback<T> {

    /**
     * 对接结果：回调成功
     * <p>
     * Called when the API call completes successfully.
     *
     * @param list The returned result, if any
     */
    void onSuccess(List<T> list);

    /**
     * 对接结果：回调失败
     * <p>
     * If there was a problem fulfilling the request, this will be called with a
     * {@link FriendError} describing the problem. Otherwise, this handler will not be invoked.
     * </p>
     */
    void onError(FriendError error);

}
