/*
 * Envelope for a JSON-RPC reply: the request id, a typed result and the error text.
 */
package com.zenreno.common.model;

import lombok.Data;

/**
 * CGRates JSON-RPC 响应
 */
@Data
public class CgResult<T> {
    private Long id;
    private T result;
    private String error;
}
