/*
 * Error consumer for the same subscriptions. A throwable carrying the OnNextConsumed marker was
 * already toasted by ConsumerOnNext, so it only goes to the optional OnError. Any other throwable
 * also goes to OnError and is then toasted with the configured msg, or with the default failure
 * text when msg is null or empty.
 */
package com.seltavio.xueweiyi.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.base.BaseFragment;

import io.reactivex.functions.Consumer;

public class ConsumerThrowable implements Consumer<Throwable> {

    private BaseActivity baseActivity;
    private OnError onError;
    private String msg;

    /**
     * Context overloads require a BaseActivity and fragment overloads an attached fragment, since
     * the toast in accept uses the resulting activity.
     */
    public ConsumerThrowable(Context context, String msg) {
        this((BaseActivity) context, msg);
    }

    public ConsumerThrowable(Context context, OnError onError) {
        this((BaseActivity) context, onError);
    }

    public ConsumerThrowable(Context context, OnError onError, String msg) {
        this((BaseActivity) context, onError, msg);
    }

    public ConsumerThrowable(BaseActivity baseActivity, OnError onError) {
        this.baseActivity = baseActivity;
        this.onError = onError;
    }

    public ConsumerThrowable(BaseActivity baseActivity, OnError onError, String msg) {
        this.baseActivity = baseActivity;
        this.onError = onError;
        this.msg = msg;
    }

    public ConsumerThrowable(BaseFragment baseFragment, String msg) {
        this((BaseActivity) baseFragment.getActivity(), msg);
    }

    public ConsumerThrowable(BaseFragment baseFragment, OnError onError) {
        this((BaseActivity) baseFragment.getActivity(), onError);
    }

    public ConsumerThrowable(BaseFragment baseFragment, OnError onError, String msg) {
        this((BaseActivity) baseFragment.getActivity(), onError, msg);
    }

    public ConsumerThrowable(BaseActivity baseActivity, String msg) {
        this.baseActivity = baseActivity;
        this.msg = msg;
    }

    public ConsumerThrowable(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void accept(Throwable throwable) {
        // A throwable whose message is null fails the isEmpty test and drops to the else branch,
        // so it is toasted like any other failure.
        if (!TextUtils.isEmpty(throwable.getMessage()) && "OnNextConsumed".equals(throwable.getMessage())) {
            if (null != onError) {
                onError.accept(throwable);
            }
        } else {
            // The callback runs before the toast. Example: a throwable with a null message,
            // handled with no msg set, reaches onError first and then shows the default text.
            if (null != onError) {
                onError.accept(throwable);
            }
            if (TextUtils.isEmpty(msg)) {
                baseActivity.showToast("请求失败");
            } else {
                baseActivity.showToast(msg);
            }
        }
    }
}
