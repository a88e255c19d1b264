package com.zenreno.common.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class CgSession {

    private String CGRID; // ID
    private String Account; // 计费账号
    private String Subject; // 规则主体
    private String Destination; // 目的地
    private Long AnswerTime; // 应答时间
    private String Usage; // （呼叫时长）时间间隔
    private BigDecimal MaxCostSoFar; // 最大费用
    private String Tenant; // 企业租户
    private String Category; // 服务类型
    private String RequestType; // 请求类型
    private String OriginID; // 原始ID
    private String OriginHost;
    private String ExtraFields; // 额外的字段
}
