/* Stand-in for Umeng's push registration callback: the agent answers with the device token. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
