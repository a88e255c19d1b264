/*
 * Bill service contract covering bill ids per tenant, batch saving, and a tenant's deal percentage
 * as a string.
 */
package com.zenreno.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenreno.entity.Bill;

import java.util.List;

public interface BillService extends IService<Bill> {
    List<Long> getBillIdByTenant(String tenant);

    void saveBillBatch(List<Bill> bills);

    String billDealPercentage(String tenant);
}
