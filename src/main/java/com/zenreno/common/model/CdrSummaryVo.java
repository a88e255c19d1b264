/*
 * One aggregated CDR row per account, with usage as text and total cost.
 */
package com.zenreno.common.model;

import lombok.Data;

import java.math.BigDecimal;

/**
 * CDR按账户汇总
 */
@Data
public class CdrSummaryVo {
    private String account;
    private String usage;
    private BigDecimal cost;
}
