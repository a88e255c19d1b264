package com.zenreno.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenreno.entity.TpStats;

import java.util.List;

public interface TpStatsService extends IService<TpStats> {

    /**
     * Returns stat ids filtered by tenant and tag.
     */
    List<String> getStatIds(String tenant, String tag);
}
