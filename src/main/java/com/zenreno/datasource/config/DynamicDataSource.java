/*
 * Routes each connection lookup to the target data source whose key DynamicContextHolder.peek()
 * currently returns.
 */
package com.zenreno.datasource.config;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {

    @Override
    protected Object determineCurrentLookupKey() {
        return DynamicContextHolder.peek();
    }
}
