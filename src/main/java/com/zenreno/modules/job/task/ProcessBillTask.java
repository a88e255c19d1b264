/*
 * Sends stored bills to the rating service and records the outcome on each bill. run submits one
 * pool task per tenant from filePushList. That task loads the tenant's bill ids, splits them into
 * groups of 500 and submits one more pool task per group. A group task converts each bill with
 * transform and calls CDRsV1.ProcessCDR. It marks the bill processed on an OK result or stores the
 * error, then writes the whole group back in one batch update.
 */
package com.zenreno.modules.job.task;

import com.alibaba.fastjson.JSON;
import com.zenreno.common.model.CgCdr;
import com.zenreno.common.model.CgResult;
import com.zenreno.common.utils.BillTool;
import com.zenreno.entity.Bill;
import com.zenreno.entity.Tenant;
import com.zenreno.service.BillService;
import com.zenreno.service.CgRatesService;
import com.zenreno.service.TenantService;
import com.google.common.collect.Lists;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

@Component("processBillTask")
public class ProcessBillTask implements ITask {

    private static final Logger log = LoggerFactory.getLogger(ProcessBillTask.class);

    @Autowired
    private BillService billService;
    @Resource
    private CgRatesService cgratesService;
    @Autowired
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Autowired
    private TenantService tenantService;

    @Override
    public void run(String params) {
        log.debug("开始处理话单");

        List<Tenant> tenants = tenantService.filePushList();

        for (Tenant tenant : tenants) {
            // run only submits work and returns at once; callers do not wait for any tenant to
            // finish.
            threadPoolTaskExecutor.execute(() -> {
                processBill(tenant.getTenant());
            });
        }
    }

    private void processBill(String tenant) {
        List<Long> billIds = billService.getBillIdByTenant(tenant);
        // For example, 1234 ids give groups of 500, 500 and 234, and an empty id list submits
        // nothing.
        List<List<Long>> partition = Lists.partition(billIds, 500);
        for (List<Long> billIdList : partition) {
            threadPoolTaskExecutor.execute(() -> {
                // Each group task reloads its bills by id, so it works on their stored state at
                // the time the task runs.
                List<Bill> bills = billService.listByIds(billIdList);
                for (Bill bill : bills) {
                    // A bill that fails keeps its error and stays unprocessed; the rest of the
                    // batch goes on and is still written by the batch update below.
                    try {
                        CgCdr cgCdr = new CgCdr();
                        transform(bill, cgCdr);

                        cgCdr.setTenant(tenant);

                        Object[] params = new Object[1];
                        params[0] = cgCdr;
                        CgResult<String> cgResult = cgratesService.callCgRatesApiWithResult("CDRsV1.ProcessCDR", params,
                                String.class);
                        log.info("cgResult - {}", JSON.toJSONString(cgResult));

                        // StringUtils.equals treats a null result as not equal to OK, so that case
                        // takes the error branch.
                        if (StringUtils.equals(cgResult.getResult(), "OK")) {
                            bill.setProcessed(true);
                            bill.setError("");
                        } else {
                            bill.setError(cgResult.getError());
                        }
                    } catch (Exception e) {
                        log.error("处理话单失败: {}", bill.getId(), e);
                        bill.setError(e.getMessage());
                    }
                }
                billService.updateBatchById(bills);
            });
        }
    }

    private void transform(Bill bill, CgCdr cgCdr) {
        // A new random CGRID is made on every call, so sending the same bill again gives it a new
        // id while OriginID stays its serial number.
        cgCdr.setCGRID(UUID.randomUUID().toString());
        cgCdr.setOriginID(String.valueOf(bill.getSerialNumber()));
        cgCdr.setSource("UScale BMS");
        cgCdr.setRequestType("*prepaid");
        cgCdr.setAccount(bill.getCallerNumber());
        cgCdr.setCategory("call");
        cgCdr.setSubject(bill.getCallerNumber());
        cgCdr.setDestination(bill.getCalleeNumber());
        byte answerYear = bill.getAnswerYear();
        byte answerMonth = bill.getAnswerMonth();
        byte answerDay = bill.getAnswerDay();
        byte answerHour = bill.getAnswerHour();
        byte answerMinute = bill.getAnswerMinute();
        byte answerSecond = bill.getAnswerSecond();

        // 年份是相对于2000年的偏移量
        int fullYear = BillTool.BASE_YEAR + answerYear;
        // LocalDateTime.of throws on an out-of-range month, day or time field. The catch in
        // processBill then stores that message as the bill's error.
        LocalDateTime answerDateTime = LocalDateTime.of(fullYear, answerMonth, answerDay,
                answerHour, answerMinute, answerSecond);
        // 转换为系统默认时区的ZonedDateTime
        ZonedDateTime zonedDateTime = answerDateTime.atZone(ZoneId.systemDefault());
        // 格式化为ISO 8601格式
        String isoAnswerTime = zonedDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        cgCdr.setAnswerTime(isoAnswerTime);
        cgCdr.setSetupTime(isoAnswerTime);

        int duration = bill.getDuration();
        // The long literal makes the product long arithmetic, so a duration of 65 gives
        // 65000000000 with no int overflow.
        Long usage = duration * 1000000000L; // 持续时间*10的9次方
        cgCdr.setUsage(usage);
    }
}
