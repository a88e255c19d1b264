/*
 * Stores account actions without duplicates and assigns action plans to accounts.
 */
package com.zenreno.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenreno.common.model.CgAccountActionVo;
import com.zenreno.dao.TpAccountActionDao;
import com.zenreno.entity.TpAccountAction;
import com.zenreno.service.TpAccountActionService;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service("tpAccountActionService")
public class TpAccountActionServiceImpl extends ServiceImpl<TpAccountActionDao, TpAccountAction> implements TpAccountActionService {

    /**
     * 只保存表中（同租户、tpid、loadid）还没有的账户
     */
    @Override
    public boolean saveTpAccountActionBatch(List<TpAccountAction> accountActions) {
        // Loads the keys of every row in the table, across all tenants.
        Set<String> existing = list().stream().map(TpAccountActionServiceImpl::key).collect(Collectors.toSet());
        // Set.add returns false for a key already present. That drops rows already in the table
        // and repeats within the batch, keeping the first. For example, input [A, A, B] with A
        // already stored saves only B.
        List<TpAccountAction> newActions = accountActions.stream().filter(action -> existing.add(key(action))).collect(Collectors.toList());
        // An empty result returns true without calling saveBatch.
        return newActions.isEmpty() || saveBatch(newActions);
    }

    private static String key(TpAccountAction action) {
        // The key also includes the account, and a null field becomes the text "null".
        return action.getTpid() + "\n" + action.getLoadid() + "\n" + action.getTenant() + "\n" + action.getAccount();
    }

    @Override
    public void setAccountActionPlans(CgAccountActionVo accountActionVo) {
        // Writes the given plan IDs as the tag on the listed accounts of one tenant and tpid.
        lambdaUpdate().set(TpAccountAction::getActionPlanTag, accountActionVo.getActionPlanIDs())
                .eq(TpAccountAction::getTenant, accountActionVo.getTenant())
                .eq(TpAccountAction::getTpid, accountActionVo.getTpid())
                .in(TpAccountAction::getAccount, accountActionVo.getAccounts())
                .update();
    }
}
