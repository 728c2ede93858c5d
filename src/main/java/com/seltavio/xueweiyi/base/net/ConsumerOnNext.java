/*
 * Unwraps a BaseBean in an RxJava onNext step. A null bean or a nonzero error code shows a toast
 * and then throws an Exception with the marker message OnNextConsumed, which RxJava routes to the
 * subscription's error consumer. A zero code passes the bean's data to the optional OnSuccess.
 */
package com.seltavio.xueweiyi.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.base.BaseBean;
import com.seltavio.xueweiyi.base.BaseFragment;

import io.reactivex.functions.Consumer;

public class ConsumerOnNext<D> implements Consumer<BaseBean<D>> {

    private BaseActivity baseActivity;
    private OnSuccess<D> onSuccess;
    private OnError onError;

    /**
     * The Context overloads cast to BaseActivity, so passing any other context fails at
     * construction with ClassCastException.
     */
    public ConsumerOnNext(Context context) {
        this((BaseActivity) context);
    }

    public ConsumerOnNext(Context context, OnSuccess<D> onSuccess) {
        this((BaseActivity) context, onSuccess);
    }

    public ConsumerOnNext(Context context, OnSuccess<D> onSuccess, OnError onError) {
        this((BaseActivity) context, onSuccess, onError);
    }

    public ConsumerOnNext(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public ConsumerOnNext(BaseActivity baseActivity, OnSuccess<D> onSuccess) {
        this.baseActivity = baseActivity;
        this.onSuccess = onSuccess;
    }

    public ConsumerOnNext(BaseActivity baseActivity, OnSuccess<D> onSuccess, OnError onError) {
        this.baseActivity = baseActivity;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    /**
     * The fragment must be attached, because getActivity() is null otherwise and the first toast
     * in accept would then fail.
     */
    public ConsumerOnNext(BaseFragment baseFragment) {
        this((BaseActivity) baseFragment.getActivity());
    }

    public ConsumerOnNext(BaseFragment baseFragment, OnSuccess<D> onSuccess) {
        this((BaseActivity) baseFragment.getActivity(), onSuccess);
    }

    public ConsumerOnNext(BaseFragment baseFragment, OnSuccess<D> onSuccess, OnError onError) {
        this((BaseActivity) baseFragment.getActivity(), onSuccess, onError);
    }

    @Override
    public void accept(BaseBean<D> bean) throws Exception {
        String error_msg = "请求失败";
        if (null == bean) {
            baseActivity.showToast(error_msg);
            // ConsumerThrowable compares against this exact text to skip its second toast; if
            // either side changes, every failure is toasted twice.
            throw new Exception("OnNextConsumed");
        }
        // Example: error 5 with an empty message shows the default failure text and throws, while
        // error 0 with null data calls onSuccess with null.
        if (0 != bean.getError()) {
            baseActivity.showToast(!TextUtils.isEmpty(bean.getMessage())
                    ? bean.getMessage() : error_msg);
            throw new Exception("OnNextConsumed");
        }
        if (null != onSuccess) {
            // An IOException thrown by the callback leaves accept without the marker, so
            // ConsumerThrowable treats it as a new failure and toasts it.
            onSuccess.accept(bean.getData());
        }
    }
}
