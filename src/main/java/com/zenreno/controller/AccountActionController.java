/*
 * Offers one deprecated endpoint. It stores a batch of account action plans through
 * TpAccountActionService and then has CGRateS reload the tariff plan from its storage database, so
 * the stored plans take effect.
 */
package com.zenreno.controller;

import com.zenreno.common.model.CgAccountActionVo;
import com.zenreno.common.utils.R;
import com.zenreno.service.CgRatesService;
import com.zenreno.service.TpAccountActionService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 批量执行动作
 */
@RequestMapping("/accountAction")
@RestController
public class AccountActionController {

    private static final Logger log = LoggerFactory.getLogger(AccountActionController.class);
    @Autowired
    private TpAccountActionService tpAccountActionService;
    @Autowired
    private CgRatesService cgRatesService;

    @Deprecated
    @RequestMapping("/setActionPlans")
    public R setAccountActionPlans(@RequestBody CgAccountActionVo accountActionVo){
        tpAccountActionService.setAccountActionPlans(accountActionVo);
        // The reload runs after saving so that it picks up the plans just stored; if saving
        // throws, no reload happens.
        cgRatesService.loadTariffPlanFromStorDb();
        return R.ok();
    }

}
