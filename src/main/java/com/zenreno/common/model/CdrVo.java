/*
 * Call-detail-record view model written both as JSON and as Excel rows: each field has a JSON
 * property name and an Excel header key, and Lombok supplies the accessors.
 */
package com.zenreno.common.model;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @description 显示CDR记录
 **/
@Data
public class CdrVo {
    @ExcelProperty("cdr.cgrid")
    @JsonProperty("CGRID")
    private String CGRID;

    @ExcelProperty("cdr.runId")
    @JsonProperty("RunID")
    private String RunID;

    @JsonProperty("Source")
    @ExcelProperty("cdr.source")
    private String Source;

    /**
     * The JSON key is "ToR" while the field is TOR, so the annotation, not the field name, decides
     * the key.
     */
    @JsonProperty("ToR")
    @ExcelProperty("cdr.tor")
    private String TOR;

    @JsonProperty("RequestType")
    @ExcelProperty("cdr.requestType")
    private String RequestType;

    @JsonProperty("Tenant")
    @ExcelProperty("cdr.tenant")
    private String Tenant;

    @JsonProperty("Category")
    @ExcelProperty("cdr.category")
    private String Category;

    @JsonProperty("Account")
    @ExcelProperty("cdr.account")
    private String Account;

    @JsonProperty("Subject")
    @ExcelProperty("cdr.subject")
    private String Subject;

    @JsonProperty("Destination")
    @ExcelProperty("cdr.destination")
    private String Destination;

    /**
     * The pattern needs a zone offset such as +08:00 or Z after the seconds, and the Excel column
     * is widened to 20 to fit the full timestamp.
     */
    @JsonProperty("SetupTime")
    @ColumnWidth(20)
    @ExcelProperty("cdr.setupTime")
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")//接收client请求的格式（ISO 8601格式）
    private Date SetupTime;

    @JsonProperty("AnswerTime")
    @ColumnWidth(20)
    @ExcelProperty("cdr.answerTime")
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")//接收client请求的格式（ISO 8601格式）
    private Date AnswerTime;

    /**
     * Usage stays a string, so no numeric parsing happens in this model.
     */
    @JsonProperty("Usage")
    @ExcelProperty("cdr.usage")
    private String Usage;

    /**
     * BigDecimal keeps decimal amounts exact.
     */
    @JsonProperty("Cost")
    @ExcelProperty("cdr.cost")
    private BigDecimal Cost;
}
