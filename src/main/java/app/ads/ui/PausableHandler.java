/*
 * Wraps an Android Handler so that messages can be held back while paused. Every send is recorded
 * in a shared pending list together with a copy of the message. When not paused, the message is
 * queued normally, and when it is dispatched its pending entry is removed and the copy recycled.
 * While paused, sends are recorded but not queued, and messages arriving for dispatch are dropped.
 * The inner handler reaches its owner only through a weak reference.
 */
package app.ads.ui;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PausableHandler {
    public final InnerHandler handler;

    /**
     * Volatile because sends may run on any thread while dispatch runs on the handler's looper
     * thread.
     */
    public volatile boolean paused;

    public final PendingMessages pending = new PendingMessages();

    /**
     * Creates a new handler with the given message callback.
     *
     * @param callback  A message callback.
     */
    public PausableHandler(final Handler.Callback callback) {
        // The weak reference lets the owner be collected while messages are queued; after that,
        // sends return false and dispatches are ignored.
        this.handler = new InnerHandler(new WeakReference<>(this), callback);
        this.paused = false;
    }

    /**
     * Creates a new handler.
     */
    public PausableHandler() {
        this.handler = new InnerHandler(new WeakReference<>(this));
        this.paused = false;
    }

    public static class PendingMessages {
        public final ArrayList<PendingMessage> messages = new ArrayList<>();
        @Override
        public synchronized ArrayList<PendingMessage> clone() {
            // Returns a shallow copy, so dispatchMessage can remove entries from the real list
            // while iterating. Sends come from any thread, so the list is only used under this
            // object's lock.
            return (ArrayList<PendingMessage>) this.messages.clone();
        }
        public int size() {
            return this.messages.size();
        }
    }

    public static class PendingMessage {
        public final Message original;
        public final long scheduledAt;
        public Message copy;
        public long delayMillis;

        public PendingMessage(final Message original, final long when) {
            this.original = original;
            // Message.obtain(original) gives a separate pooled Message with the same fields; it is
            // recycled when the original is dispatched.
            this.copy = Message.obtain(original);
            this.scheduledAt = when;
        }
    }

    public static class InnerHandler extends Handler {
        public final WeakReference<PausableHandler> owner;

        public InnerHandler(final WeakReference<PausableHandler> owner) {
            this.owner = owner;
        }

        public InnerHandler(final WeakReference<PausableHandler> owner, final Callback callback) {
            super(callback);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (this.owner == null || this.owner.get() == null) return;
            this.owner.get().getClass();
        }

        @Override
        public boolean sendMessageAtTime(final Message msg, final long uptimeMillis) {
            if (this.owner == null || this.owner.get() == null) return false;
            final PausableHandler owner = this.owner.get();

            final int size = owner.pending.size();
            final PendingMessage pendingMessage = new PendingMessage(msg, uptimeMillis);

            // pause if necessary
            final boolean paused = owner.paused;
            if (paused) {
                // Stores the time left: a message scheduled at 5000 ms uptime and sent at 3200
                // gets delayMillis 1800.
                pendingMessage.delayMillis = pendingMessage.scheduledAt - SystemClock.uptimeMillis();
            }

            // The message is recorded whether paused or not, under the same lock that clone()
            // takes.
            synchronized (owner.pending) { owner.pending.messages.add(pendingMessage); }
            // Short-circuits: while paused the message is never queued and false is returned.
            return !paused && super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (this.owner == null || (this.owner.get() == null)) return;
            final PausableHandler owner = this.owner.get();

            final int size = owner.pending.size();
            // While paused, the message is returned undelivered and its pending entry is kept.
            boolean cont = owner.paused;

            if (!cont) {
                // no longer pending dispatch
                for (final PendingMessage pendingMessage : owner.pending.clone()) {
                    // Entries are matched by identity with the dispatched Message object.
                    if (pendingMessage.original != msg) {
                        continue;
                    }

                    if (pendingMessage.copy != null) {
                        // The copy is checked again under the entry's lock so that it is recycled
                        // exactly once.
                        synchronized (pendingMessage) {
                            if (pendingMessage.copy != null) {
                                pendingMessage.copy.recycle();
                                pendingMessage.copy = null;
                            }
                        }
                    }

                    synchronized (owner.pending) { owner.pending.messages.remove(pendingMessage); }
                    break;
                }
            }
            if (cont) {
                return;
            }

            super.dispatchMessage(msg);
        }
    }
}
