package app.work.tracking;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class WorkerCallbackRunnable implements Runnable {

    public final d.c.c.a.a.a future;
    public final ConstraintTrackingWorker worker;

    public WorkerCallbackRunnable(ConstraintTrackingWorker constraintTrackingWorker, d.c.c.a.a.a future) {
        this.worker = constraintTrackingWorker;
        this.future = future;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The flag is read and acted on under one lock, so another holder of that lock cannot
        // change it between the check and the call.
        synchronized (this.worker.h) {
            if (this.worker.i_2) {
                this.worker.b();
            } else {
                this.worker.j.m(this.future);
            }
        }
    }
}
