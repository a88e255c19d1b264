/*
 * Row shape for account spreadsheets; the ExcelProperty values are message keys, translated on
 * export and matched against both languages on import.
 */
package com.zenreno.common.model;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.NumberFormat;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 账户导入导出
 */
@Data
public class AccountVo {
    @ExcelProperty("account.tenant")
    private String tenant;

    @ExcelProperty("account.account")
    private String account;

    /**
     * Written with two decimals, so a balance of 12.5 appears as 12.50.
     */
    @ExcelProperty("account.balance")
    @NumberFormat("0.00")
    private BigDecimal balance;

    @ExcelProperty("account.disabled")
    private Boolean disabled;
}
