/*
 * Maps one row of tp_stats. Each field mirrors a column, and unlike TpAccountAction no field has a
 * default, so unset values stay null.
 */
package com.zenreno.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;

/**
 * (TpStats)实体类
 *
 */
@TableName("tp_stats")
@Data
@EqualsAndHashCode
@ToString
public class TpStats {
    
    /**
     * pk is the auto-increment table key. The String id further down is a separate column and not
     * the primary key.
     */
    @TableId(type = IdType.AUTO)
    private Long pk;
    
    private String tpid;
    
    private String tenant;
    
    private String id;
    
    /**
     * filterIds, metricIds, metricFilterIds and thresholdIds are each held as a single string and
     * are not split or parsed here.
     */
    private String filterIds;
    
    private String activationInterval;
    
    private Integer queueLength;
    
    private String ttl;
    
    private Integer minItems;
    
    private String metricIds;
    
    private String metricFilterIds;
    
    private Boolean stored;
    
    private Boolean blocker;
    
    private BigDecimal weight;
    
    private String thresholdIds;
    
    private Date createdAt;
}
