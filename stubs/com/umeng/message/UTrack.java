/* Stand-in for Umeng's UTrack: only the callback that alias calls answer through. */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
