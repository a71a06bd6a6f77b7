/*
 * Stand-in for the Xiaomi game SDK's hot-patch proxy, which no registry serves: an installed
 * redirect that takes the method runs it; otherwise the method runs its own body.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {
    public static PatchProxyResult a(Object[] args, Object current, ChangeQuickRedirect redirect,
                                     boolean isStatic, int methodNumber, Class[] argTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.takes(methodNumber)) {
            result.a = true;
            result.b = redirect.run(methodNumber, isStatic ? null : current, args);
        }
        return result;
    }
}
