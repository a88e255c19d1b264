/*
 * Account-action service contract covering batch saving that reports success as a boolean, and
 * assigning action plans from a value object.
 */
package com.zenreno.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenreno.common.model.CgAccountActionVo;
import com.zenreno.entity.TpAccountAction;

import java.util.List;

public interface TpAccountActionService extends IService<TpAccountAction> {

    boolean saveTpAccountActionBatch(List<TpAccountAction> accountActions);

    void setAccountActionPlans(CgAccountActionVo accountActionVo);
}
