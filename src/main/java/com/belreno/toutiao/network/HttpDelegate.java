package com.belreno.toutiao.network;

import com.belreno.toutiao.dto.BaseDTO;

/**
 * Callbacks of one request, all on the main thread: onRequestFinish first, then exactly one of
 * onRequestSuccess, onRequestError (a body whose code is not the success code) or onNetworkFailure
 * (no answer or no readable body). Every method is a no-op by default.
 */
public class HttpDelegate<T> {

    public void onRequestFinish() {
    }

    public void onRequestSuccess(T dto) {
    }

    public void onRequestError(BaseDTO dto) {
    }

    public void onNetworkFailure(Exception e) {
    }
}
