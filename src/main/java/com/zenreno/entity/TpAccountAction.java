/*
 * Maps one row of tp_account_actions, tying a tenant's account to an action plan tag and an action
 * triggers tag.
 */
package com.zenreno.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.Date;

/**
 * (TpAccountActions)实体类
 *
 */
@TableName("tp_account_actions")
@Data
@EqualsAndHashCode
@ToString
public class TpAccountAction {

    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * tpid and loadid start as "default", so rows saved without setting them still carry a value.
     */
    private String tpid = "default";

    private String loadid = "default";

    private String tenant;

    private String account;

    private String actionPlanTag;

    private String actionTriggersTag;

    /**
     * Both flags start as false rather than null.
     */
    private Boolean allowNegative = false;

    private Boolean disabled = false;

    private Date createdAt;
}
