/* Stand-in for ShareSDK's WeChat app-extend media object: only its extInfo. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
