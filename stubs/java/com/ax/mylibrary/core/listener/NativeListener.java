// Stand-in for NativeListener of ad network SDK com.ax.mylibrary; written for this project from its callers, not the original.
package com.ax.mylibrary.core.listener;

import com.ax.mylibrary.core.entity.AxNativeResponse;

public interface NativeListener {
    void onAdStartRequest(String providerType);

    void onAdFailedAll();

    void onAdFailed(String providerType, String failedMsg);

    void onAdLoaded(String providerType, AxNativeResponse response);
}
