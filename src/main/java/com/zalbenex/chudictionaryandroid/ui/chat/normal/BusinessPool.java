/*
 * Process-wide scheduler of ten threads, built once when the class loads and reached only through
 * instance(); the private constructor blocks instantiation.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.normal;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class BusinessPool {

    private BusinessPool() {
    }

    private static final ScheduledExecutorService threadPoolExecutor
            = Executors.newScheduledThreadPool(10);

    /**
     * 共享的业务调度线程池
     */
    public static ScheduledExecutorService instance() {
        return threadPoolExecutor;
    }
}
