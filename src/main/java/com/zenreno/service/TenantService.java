/*
 * Tenant service contract covering lookup by tenant name, paging from request parameters, batch
 * removal by ids, and the file-push tenant list.
 */
package com.zenreno.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenreno.common.utils.PageUtils;
import com.zenreno.entity.Tenant;

import java.util.List;
import java.util.Map;

public interface TenantService extends IService<Tenant> {
    List<Tenant> filePushList();

    PageUtils queryPage(Map<String, Object> params);

    Tenant getOneByTenant(String tenant);

    void removeBatch(List<Long> ids);
}
