/*
 * Posts Runnables to an Android Handler while the queued messages hold them only through weak
 * references. Each post obtains a PoolNode, reused from a small static pool when possible, links
 * it after the sentinel head and wraps it in a WeakRunnable. The node list, reachable from this
 * WeakHandler, is what keeps each Runnable alive until it runs. When the message runs, the wrapper
 * unlinks and recycles its node before calling the Runnable. If this WeakHandler has been
 * collected, the Runnable may be collected too and is then skipped.
 */
package com.cmcm.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public class WeakHandler {
    private final Handler.Callback callback = null;

    private final CallbackHandler handler;

    /**
     * Runnable 节点链表的头节点（哨兵）
     * <p/>
     * 新节点插入在头节点之后，节点移除时调用 recycle 方法。
     */
    private final PoolNode head = new PoolNode(null);

    /**
     * 以弱引用持有 Runnable 及其节点；执行时先回收节点，再执行 Runnable。
     */
    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<PoolNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<PoolNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // The Runnable is taken into a local strong reference first, because recycle clears
            // the node's own reference to it and may hand the node to another post.
            final Runnable r = runnableRef.get();
            PoolNode node = nodeRef.get();
            if (node != null) {
                node.recycle();
            }

            if (r != null) {
                r.run();
            }
        }
    }

    /**
     * Runnable 用的双向链表节点
     * <p/>
     * 回收后的节点放入静态节点池复用，节点池大小有上限。
     */
    static class PoolNode {
        @Nullable
        static PoolNode pool;         // 节点池链表头
        static int poolSize;            // 节点池大小

        @Nullable
        WeakRunnable owner;              // 包装后的 Runnable
        @Nullable
        PoolNode prev;                // 双向链表前节点
        @Nullable
        PoolNode next;                // 双向链表后节点
        @Nullable
        Runnable runnable;               // 原始 Runnable

        public PoolNode(Runnable runnable) {
            this.runnable = runnable;
        }

        /**
         * 从链表中摘除本节点，节点池未满时放回节点池
         */
        public void recycle() {
            // One class-wide lock guards both the pool and every linked list, since nodes move
            // between them.
            synchronized (PoolNode.class) {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }

                prev = null;
                runnable = null;
                owner = null;
                // Accepts a push while poolSize is at most 15, so the pool holds up to 16 nodes;
                // any extra node is left for garbage collection.
                if (poolSize <= 15) {
                    next = pool;
                    pool = this;
                    poolSize++;
                }
            }
        }

        /**
         * 在本节点后插入节点
         */
        public void insertAfter(@NonNull PoolNode node) {
            // Not synchronized itself; callers must hold the PoolNode.class lock, as wrap does.
            if (next != null) {
                next.prev = node;
            }
            node.next = next;
            next = node;
            node.prev = this;
        }

        /**
         * 从节点池获取一个节点，没有则 new
         *
         * @return PoolNode
         */
        public static PoolNode obtain(Runnable runnable) {
            PoolNode node = null;
            synchronized (PoolNode.class) {
                // Pops the pool head; its stale next pointer is overwritten when wrap inserts the
                // node into the list.
                if (pool != null) {
                    node = pool;
                    pool = pool.next;
                    poolSize--;
                }
            }

            if (node != null) {
                node.runnable = runnable;
            } else {
                node = new PoolNode(runnable);
            }
            return node;
        }

    }

    /**
     * Without a Looper argument, the Handler binds to the calling thread's Looper.
     */
    public WeakHandler() {
        handler = new CallbackHandler();
    }

    public WeakHandler(@NonNull Looper looper) {
        handler = new CallbackHandler(looper);
    }

    /**
     * Returns the Handler's result, which is false when the message could not be queued.
     */
    public final boolean post(@NonNull Runnable runnable) {
        return handler.post(wrap(runnable));
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrap(runnable), delayMillis);
    }

    /**
     * Wrap the Runnable to memory friendly runnable.
     *
     * @param runnable target runnable
     * @return Weak Runnable
     */
    private WeakRunnable wrap(Runnable runnable) {
        final PoolNode node = PoolNode.obtain(runnable);
        synchronized (PoolNode.class) {
            head.insertAfter(node);
        }
        // node.owner links the node back to the wrapper that gets posted, while the wrapper refers
        // to the Runnable and the node only weakly.
        return node.owner = new WeakRunnable(new WeakReference<Runnable>(runnable),
                new WeakReference<PoolNode>(node));
    }


    /**
     * Handler that forwards messages to a weakly held callback, if one is set.
     */
    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef = null;

        CallbackHandler() {
        }

        CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (callbackRef != null) {
                Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }
}
