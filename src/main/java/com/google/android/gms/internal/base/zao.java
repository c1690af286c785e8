/*
 * Builds a fixed-size thread pool over an unbounded queue using the given thread factory, and
 * returns it wrapped so callers cannot change its configuration.
 */
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class zao implements zam
{
    public final ExecutorService zac(int poolSize, ThreadFactory threadFactory, int priority)
    {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // Core and maximum sizes are equal, so without core timeout no thread would ever exit;
        // this lets an idle pool shrink to zero after 60 seconds.
        executor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(executor);
    }

    zao(zan owner)
    {
    }
}
