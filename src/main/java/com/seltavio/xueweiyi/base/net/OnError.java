/*
 * Callback that ConsumerThrowable calls with every throwable it receives, marker or not.
 */
package com.seltavio.xueweiyi.base.net;

public interface OnError {
    void accept(Throwable throwable);
}
