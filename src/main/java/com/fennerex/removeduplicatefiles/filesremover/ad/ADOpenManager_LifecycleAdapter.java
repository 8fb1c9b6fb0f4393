/*
 * Forwards process lifecycle events to ADOpenManager through direct calls. Of all events, only
 * ON_START acts, and it calls onStart.
 */
package com.fennerex.removeduplicatefiles.filesremover.ad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ADOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final ADOpenManager manager;

    public ADOpenManager_LifecycleAdapter(ADOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // ADOpenManager has no ON_ANY handler, so the onAny pass has nothing to call.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Skip if onStart was already dispatched through this logger: only the first
                // dispatch through a given logger reaches onStart.
                if (!logger.approveCall("onStart", 1)) {
                    return;
                }
            }
            manager.onStart();
        }
    }
}
