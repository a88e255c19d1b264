/*
 * Carries accounts, tenant, tpid and one actionPlanIDs string for running action plans.
 */
package com.zenreno.common.model;

import lombok.Data;

import java.util.List;

/**
 * 执行用户指定的指定的行动计划
 */

@Data
public class CgAccountActionVo {
    private List<String> accounts;
    private String tenant;
    private String tpid;
    private String actionPlanIDs;
}
