/*
 * Handles tenant lookups and removal: tenants ready for file pulls, paging, lookup by tenant code,
 * and batch delete. The batch delete first clears each tenant's CGRateS init config.
 */
package com.zenreno.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenreno.common.utils.PageUtils;
import com.zenreno.common.utils.Query;
import com.zenreno.dao.TenantDao;
import com.zenreno.entity.Tenant;
import com.zenreno.service.CgRatesService;
import com.zenreno.service.TenantService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tenantService")
public class TenantServiceImpl extends ServiceImpl<TenantDao, Tenant> implements TenantService {
    @Autowired
    private CgRatesService cgRatesService;

    /**
     * 启用且配置了文件服务器的租户
     */
    @Override
    public List<Tenant> filePushList() {
        // The host must be neither null nor an empty string, and disabled tenants are excluded.
        return lambdaQuery().eq(Tenant::getEnable, true).isNotNull(Tenant::getHost).ne(Tenant::getHost, "").list();
    }

    @Override
    public PageUtils queryPage(Map<String, Object> params) {
        return new PageUtils(this.page(new Query<Tenant>().getPage(params)));
    }

    @Override
    public Tenant getOneByTenant(String tenant) {
        // limit 1 returns the first matching row instead of failing when a code is duplicated.
        return lambdaQuery().eq(Tenant::getTenant, tenant).last("limit 1").one();
    }

    /**
     * 先删除CGRates中的初始化配置，再删除租户
     */
    @Override
    public void removeBatch(List<Long> ids) {
        // IDs without a row are skipped here. If a removal call throws, removeByIds is never
        // reached and no tenant row is deleted.
        listByIds(ids).forEach(tenant -> cgRatesService.removeCgInitConfig(tenant.getTenant()));
        removeByIds(ids);
    }
}
