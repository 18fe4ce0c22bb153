/*
 * A bounded cache whose behavior is chosen by its constructor. The size constructor sets owner 0,
 * which weighs each Resource by getSize and, when a listener is set, hands evicted Resources to
 * the Engine's resourceRecycler. The Dispatcher constructor sets owner 1 with capacity 500, which
 * counts every entry as 1 and returns evicted PooledEntry keys to the shared pool.
 */
package app.memory;

import dispatch.Dispatcher;

import java.util.ArrayDeque;

import bounded.BoundedCache;

import app.decode.Key;

import engine.Engine;
import engine.Resource;

import pooling.PooledEntry;

public final class ResourceCache extends BoundedCache {
    public final int owner;
    public Object listener;

    public ResourceCache(long size) {
        super(size);
        this.owner = 0;
    }

    @Override
    public final int getSize(Object obj) {
        switch (this.owner) {
            case 0:
                Resource resource = (Resource) obj;
                // A null resource still counts as 1.
                return resource != null ? resource.getSize() : 1;
            default:
                return 1;
        }
    }

    @Override
    public final void onItemEvicted(Object obj, Object obj2) {
        switch (this.owner) {
            case 0:
                Key key = (Key) obj;
                Resource resource = (Resource) obj2;
                EvictionListener evictionListener = (EvictionListener) this.listener;
                // With no listener set, evicted resources are dropped without recycling.
                if (evictionListener != null && resource != null) {
                    ((Engine) evictionListener).resourceRecycler.recycle(resource, true);
                    return;
                }
                return;
            default:
                PooledEntry entry = (PooledEntry) obj;
                entry.getClass();
                ArrayDeque arrayDeque = PooledEntry.pool;
                // The pool is shared, so offers synchronize on the deque itself.
                synchronized (arrayDeque) {
                    arrayDeque.offer(entry);
                    break;
                }
        }
    }

    public final void trimMemory(int level) {
        if (level >= 40) {
            trimToSize(0L);
            return;
        }
        // Levels 20 to 39 and level 15 halve the limit, so a maxSize of 1000 trims to 500, and
        // other levels below 40 do nothing.
        if (level >= 20 || level == 15) {
            long limit;
            synchronized (this) {
                limit = this.maxSize;
            }
            trimToSize(limit / 2L);
        }
    }

    public ResourceCache(Dispatcher listener) {
        super(500L);
        this.owner = 1;
        this.listener = listener;
    }
}
