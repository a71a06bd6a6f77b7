/* Stand-in for the Xiaomi game SDK's hot-patch result: a, a patch ran the method; b, its result. */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean a;
    public Object b;
}
