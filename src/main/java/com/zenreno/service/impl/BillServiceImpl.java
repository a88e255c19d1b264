/*
 * Answers tenant-scoped bill queries: the IDs of bills not yet processed, a batch insert, and the
 * share of processed bills as a percentage string.
 */
package com.zenreno.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenreno.dao.BillDao;
import com.zenreno.entity.Bill;
import com.zenreno.service.BillService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service("billService")
public class BillServiceImpl extends ServiceImpl<BillDao, Bill> implements BillService {

    /**
     * 租户未处理的话单id
     */
    @Override
    public List<Long> getBillIdByTenant(String tenant) {
        // Selects only the id column, so the returned entities carry nothing but their IDs.
        return lambdaQuery().select(Bill::getId).eq(Bill::getTenant, tenant).eq(Bill::getProcessed, false).list()
                .stream().map(Bill::getId).collect(Collectors.toList());
    }

    @Override
    public void saveBillBatch(List<Bill> bills) {
        saveBatch(bills);
    }

    /**
     * 租户已处理话单的百分比，如 66.67%
     */
    @Override
    public String billDealPercentage(String tenant) {
        int total = lambdaQuery().eq(Bill::getTenant, tenant).count();
        int processed = lambdaQuery().eq(Bill::getTenant, tenant).eq(Bill::getProcessed, true).count();
        // For example, 3 bills with 2 processed gives 66.666…, formatted as "66.67%". With no
        // bills, the zero branch avoids 0/0 and yields "0.00%".
        return String.format("%.2f%%", total == 0 ? 0.0 : processed * 100.0 / total);
    }
}
