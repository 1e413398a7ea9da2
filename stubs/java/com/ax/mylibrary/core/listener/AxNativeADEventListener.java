// Stand-in for AxNativeADEventListener of ad network SDK com.ax.mylibrary; written for this project from its callers, not the original.
package com.ax.mylibrary.core.listener;

import com.qq.e.comm.util.AdError;

public interface AxNativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError adError);

    void onADStatusChanged();
}
