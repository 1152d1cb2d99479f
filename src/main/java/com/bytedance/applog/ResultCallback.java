/*
 * Callback set through AppLog.setCallback or setAsyncCallback. It receives a Result whose only
 * field, value, is a nullable String assigned once in the constructor.
 */
package com.bytedance.applog;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultCallback {

    @AnyThread
    void onResult(@NonNull Result result);

    final class Result {
        @Nullable
        public final String value;

        public Result(@Nullable String value) {
            this.value = value;
        }
    }
}
