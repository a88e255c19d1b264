package com.zenreno.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenreno.entity.TpStats;

import java.util.List;

public interface TpStatsService extends IService<TpStats> {

    /**
     * Returns the distinct stat ids of a tariff plan and tenant.
     */
    List<String> getStatIds(String tpid, String tenant);
}
