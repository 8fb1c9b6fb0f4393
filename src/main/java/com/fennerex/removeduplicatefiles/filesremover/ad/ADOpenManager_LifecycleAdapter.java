package com.fennerex.removeduplicatefiles.filesremover.ad;

import c.o.d_2;
import c.o.e_2;
import c.o.i;
import c.o.n;

/**
 * Forwards only ON_START to ADOpenManager.onStart; calls with onAny set return without doing
 * anything.
 */
public class ADOpenManager_LifecycleAdapter implements d_2 {
    public final ADOpenManager manager;

    public ADOpenManager_LifecycleAdapter(ADOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(i owner, e_2.a event, boolean onAny, n logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == e_2.a.ON_START) {
            if (hasLogger) {
                // Skip if onStart was already dispatched through this logger.
                Integer calledMask = logger.a.get("onStart");
                // A missing entry counts as mask 0. Bit 1 is written before the check, so only the
                // first dispatch through a given logger reaches onStart.
                int mask = calledMask != null ? calledMask : 0;
                boolean alreadyCalled = (mask & 1) != 0;
                logger.a.put("onStart", mask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            manager.onStart();
        }
    }
}
