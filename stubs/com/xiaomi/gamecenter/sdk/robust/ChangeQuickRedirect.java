/*
 * Stand-in for the Xiaomi game SDK's hot-patch hook, which no registry serves: a patch installs
 * one to take over methods, each known by its number.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
    /** Whether the patch takes over the method of this number. */
    boolean takes(int methodNumber);

    /** Runs the patched method on current (null for a static one) with its arguments. */
    Object run(int methodNumber, Object current, Object[] args);
}
