/*
 * Returns the stat IDs defined for one tpid within one tenant.
 */
package com.zenreno.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenreno.dao.TpStatsDao;
import com.zenreno.entity.TpStats;
import com.zenreno.service.TpStatsService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service("tpStatsService")
public class TpStatsServiceImpl extends ServiceImpl<TpStatsDao, TpStats> implements TpStatsService {

    @Override
    public List<String> getStatIds(String tpid, String tenant) {
        // Only the id column is selected, and distinct drops repeated IDs while keeping first-seen
        // order.
        return lambdaQuery().select(TpStats::getId).eq(TpStats::getTpid, tpid).eq(TpStats::getTenant, tenant).list()
                .stream().map(TpStats::getId).distinct().collect(Collectors.toList());
    }
}
