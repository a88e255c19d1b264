/*
 * Exposes tenant records over REST under /tenant, with operations to list, look up, save, delete
 * and enable or disable them, each delegating to TenantService. Saving is the one path that
 * touches CGRatesService. When the incoming tenant has no id, or an id of 0, the CGRates config
 * for its tenant name is initialised first. If that call fails, the request ends with an error and
 * nothing is persisted. Responses are built with R, and every data payload is put under a named
 * key.
 */
package com.zenreno.controller;

import com.zenreno.common.annotation.SysLog;
import com.zenreno.common.utils.MessageUtils;
import com.zenreno.common.utils.PageUtils;
import com.zenreno.common.utils.R;
import com.zenreno.common.validator.ValidatorUtils;
import com.zenreno.entity.Tenant;
import com.zenreno.service.CgRatesService;
import com.zenreno.service.TenantService;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 租户管理Controller
 */
@RestController
@RequestMapping("/tenant")
public class TenantController {
    /**
     * Used only to log a failed CGRates initialisation in save.
     */
    private static final Logger log = LoggerFactory.getLogger(TenantController.class);
    @Autowired
    private TenantService tenantService;
    @Autowired
    private CgRatesService cgRatesService;

    /**
     * 列表
     */
    @RequestMapping("/list")
    @RequiresPermissions("cgrate:tenant:list")
    public R list(@RequestParam Map<String, Object> params) {
        // The raw request parameters go straight to the service, which decides how paging and
        // filtering keys are read.
        PageUtils page = tenantService.queryPage(params);

        // The paged result is returned under the "page" key.
        return R.ok().put("page", page);
    }

    /**
     * 启用的列表
     */
    @RequestMapping("/enableList")
    public R enableList() {
        // Only rows whose enable flag is true are returned.
        return R.ok().put("data", tenantService.lambdaQuery().eq(Tenant::getEnable, true).list());
    }

    /**
     * 全部列表
     */
    @RequestMapping("/allList")
    public R allList() {
        // The select limits the query to the tenant and type columns, so every other field in the
        // returned entities is left null.
        return R.ok().put("data", tenantService.lambdaQuery().select(Tenant::getTenant,Tenant::getType).list());
    }


    /**
     * 信息
     */
    @RequestMapping("/info/{id}")
    @RequiresPermissions("cgrate:tenant:info")
    public R info(@PathVariable("id") Long id) {
        // MyBatis-Plus getById yields null when no row matches, in which case "tenant" is put with
        // a null value.
        Tenant tenant = tenantService.getById(id);

        return R.ok().put("tenant", tenant);
    }

    /**
     * 保存
     */
    @SysLog("Save Pbx")
    @RequestMapping("/save")
    @RequiresPermissions("cgrate:tenant:save")
    public R save(@RequestBody Tenant tenant) {
        // Validation is done before the CGRates call and before anything is saved.
        ValidatorUtils.validateEntity(tenant);
        Long id = tenant.getId();
        // 新租户需先初始化CGRates配置
        if (id == null || id == 0) {
            try {
                cgRatesService.initCgConfig(tenant.getTenant());
            } catch (Exception e) {
                // The error is logged, and the method returns before saveOrUpdate, so a new tenant
                // whose config could not be set up is not written.
                log.error("初始化CGRates配置失败", e);
                return R.error(MessageUtils.getMessage("common.cgrates.not.connected"));
            }
        }
        // Tenants with a non-zero id skip initialisation and go straight to saveOrUpdate.
        tenantService.saveOrUpdate(tenant);
        return R.ok();
    }


    /**
     * 删除
     */
    @SysLog("Delete Pbx")
    @RequestMapping("/delete")
    @RequiresPermissions("cgrate:tenant:delete")
    public R delete(@RequestBody Long[] ids) {
        // All of the given ids are removed in a single batch call.
        tenantService.removeBatch(Arrays.asList(ids));
        return R.ok();
    }

    /**
     * 启用/禁用租户
     */
    @SysLog("Update Pbx Status")
    @PostMapping("/status/{status}")
    @RequiresPermissions("cgrate:tenant:save")
    public R status(@PathVariable("status") Boolean status, @RequestBody Long[] ids) {
        // Each id becomes a bare Tenant carrying only its id and enable flag. Its other fields
        // stay null, and MyBatis-Plus by default leaves null fields out of an update, so only the
        // enable column is changed.
        tenantService.updateBatchById(Arrays.stream(ids).map(id -> {
            Tenant tenant = new Tenant();
            tenant.setId(id);
            tenant.setEnable(status);
            return tenant;
        }).collect(Collectors.toList()));
        return R.ok();
    }
}
