/*
 * Keeps a separate stack of data source names for each thread.
 */
package com.zenreno.datasource.config;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 多数据源上下文：当前线程的数据源名称，空时用默认数据源
 */
public class DynamicContextHolder {
    private static final ThreadLocal<Deque<String>> CONTEXT_HOLDER = ThreadLocal.withInitial(ArrayDeque::new);

    public static String peek() {
        // Returns null when nothing has been pushed on this thread.
        return CONTEXT_HOLDER.get().peek();
    }
}
