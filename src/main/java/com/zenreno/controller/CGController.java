/*
 * Exposes HTTP endpoints under /cg that connect a web client and PBX callers to a CGRateS rating
 * engine through CgRatesService. The PBX-facing calls (ping, processCDR, maxSessionTime,
 * syncAccount, sessionStartInfo) first pass validateToken, which checks an MD5 signature against
 * the tenant's stored token and marks that PBX as alive in Redis. Active calls are kept in Redis
 * under the ACTIVE_SESSION prefix: sessionStartInfo writes them, processCDR removes them, and
 * getActiveSessions reads them back and prices them live. The other endpoints export or import
 * accounts and CDRs as Excel, sum usage and cost per account, or forward any other method name
 * straight to CGRateS.
 */
package com.zenreno.controller;

import cn.hutool.crypto.digest.DigestUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.metadata.data.ReadCellData;
import com.alibaba.excel.read.listener.ReadListener;
import com.alibaba.excel.read.metadata.holder.ReadRowHolder;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenreno.common.annotation.SysLog;
import com.zenreno.common.enums.RedisKeyEnum;
import com.zenreno.common.exception.RRException;
import com.zenreno.common.model.AccountVo;
import com.zenreno.common.model.CdrSummaryVo;
import com.zenreno.common.model.CdrVo;
import com.zenreno.common.model.CgResult;
import com.zenreno.common.model.CgSession;
import com.zenreno.common.utils.ExcelUtils;
import com.zenreno.common.utils.LocaleUtils;
import com.zenreno.common.utils.MessageUtils;
import com.zenreno.common.utils.R;
import com.zenreno.common.utils.RedisUtils;
import com.zenreno.entity.Tenant;
import com.zenreno.service.CgRatesService;
import com.zenreno.service.TenantService;
import com.zenreno.service.TpStatsService;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/cg")
public class CGController {

    private static final Logger log = LoggerFactory.getLogger(CGController.class);
    @Resource
    private CgRatesService cgratesService;
    @Autowired
    private TenantService tenantService;
    @Autowired
    private TpStatsService tpStatsService;
    /**
     * Holds the active sessions and the PBX liveness flags; each key is a RedisKeyEnum prefix
     * followed by a CGRID or a tenant.
     */
    @Autowired
    private RedisUtils redisUtils;

    /**
     *
     export CDRs by tenant
     */
    @PostMapping("/exportCDRs")
    public void exportCDRs(HttpServletResponse response, @RequestBody Map<String, Object> params) throws IOException {
        // 1. 获取当前语言环境
        Locale locale = LocaleUtils.getCurrentLocale();
        String language = locale.getLanguage(); // 获取语言代码（如 "zh", "en"）

        // 2. 解析参数
        List<String> tenants = (List<String>) params.get("tenants");
        // The request must carry a non-empty tenants list. Only the first entry is used, and only
        // in the file name, while the whole params map is passed unchanged to GetCDRs as the
        // filter.
        String tenant = tenants.get(0);

        // CDR 报表标题
        String tplFileName = "cdr_report_" + tenant + "_" + language + "_" + System.currentTimeMillis() + ".xlsx";


        String tplSheet = "cdr_report";
        List<CdrVo> cdrs;
        try {
            // Any failure of the CGRateS call, including a connection error, is rethrown as a
            // localized RRException, so the client gets a message instead of a partial file.
            CgResult<List<CdrVo>> listCgResult = cgratesService.callCgRatesApiWithTypeReference(
                    "APIerSv2.GetCDRs", new Object[]{params}, new TypeReference<CgResult<List<CdrVo>>>() {}
            );
            cdrs = listCgResult.getResult();
        } catch (Exception e) {
            log.error("获取CDR失败", e);
            throw new RRException(MessageUtils.getMessage("common.cgrates.not.connected"));
        }

        // 写到浏览器中、文件夹中
        ExcelUtils.writeExcel2Stream(response, CdrVo.class, cdrs, tplFileName, tplSheet);

    }

    /**
     * 统计页面-获取statId列表
     */
    @PostMapping("/APIerSv1.GetTPStatIDs")
    public R getTPStatIDs(@RequestBody Map<String, String> params) {
        // TPid and Tenant are read as plain strings and passed to the service as they are, null
        // included.
        String tpid = params.get("TPid");
        String tenant = params.get("Tenant");
        List<String> statIds = tpStatsService.getStatIds(tpid, tenant);
        return R.ok().put("data", statIds);
    }

    /**
     * 获取实时会话
     */
    @PostMapping("/SessionSv1.GetActiveSessions")
    public R getActiveSessions(@RequestBody Map<String, Object> params) {
        // 获取redis中的会话
        // 1. 从redis中请求active_session*的key
        List<CgSession> cgSessions = new ArrayList<>();
        // A key pattern with a trailing wildcard lists every session that sessionStartInfo stored;
        // a read that returns null, such as a key gone between listing and reading, is skipped.
        Set<String> keys = redisUtils.keys(RedisKeyEnum.ACTIVE_SESSION.getKey()+ "*");
        if (CollectionUtils.isNotEmpty(keys)) {
            keys.forEach(key -> {
                CgSession cgSession = redisUtils.get(key, CgSession.class);
                if (cgSession != null) {
                    cgSessions.add(cgSession);
                }
            });
        }

        // With no sessions the pricing loop is skipped and an empty list is returned.
        if (CollectionUtils.isEmpty(cgSessions)) {
            return R.ok().put("data", new ArrayList<>());
        }
        // 2. 计算usage
        for (CgSession cgSession : cgSessions) {
            Long answerTime = cgSession.getAnswerTime();
            // Whole seconds since the answer time. For example, an answer 125 000 ms ago gives
            // 125, which is shown as 2m5s and sent to GetCost as "125s".
            long lastUsage = (System.currentTimeMillis() - answerTime) / 1000;
            cgSession.setUsage(formatUsage(lastUsage));
            try {
                // 3. 计算通话费用 maxCost
                HashMap<String, Object> map = new HashMap<>();
                // The answer time in epoch milliseconds becomes an ISO-8601 string carrying the
                // server's zone offset.
                LocalDateTime answerDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(answerTime), ZoneId.systemDefault());
                ZonedDateTime zonedAnswerDateTime = answerDateTime.atZone(ZoneId.systemDefault());
                String isoAnswerTime = zonedAnswerDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                map.put("AnswerTime", isoAnswerTime);
                map.put("Category", "call");
                map.put("Destination", cgSession.getDestination());
                map.put("Subject", cgSession.getSubject());
                map.put("Tenant", cgSession.getTenant());
                map.put("Usage", lastUsage + "s");
                // Each session is priced by its own call. A failure here, including a missing Cost
                // that makes toString throw, is only logged and leaves maxCostSoFar unset, so one
                // bad session does not fail the whole list.
                HashMap costResult = cgratesService.callCgRatesApiForResult("APIerSv1.GetCost", new Object[]{map}, HashMap.class);
                Object cost = costResult.get("Cost");
                // 4. 记录当前费用
                cgSession.setMaxCostSoFar(new BigDecimal(cost.toString()));
            } catch (Exception e) {
                log.warn("获取会话费用失败", e);
            }

        }
        return R.ok().put("data", cgSessions);

    }

    /**
     * Catch-all proxy: any method name not matched by a more specific mapping in this class is
     * sent to CGRateS with the body's params entry, and any exception becomes a generic R.error().
     */
    @PostMapping(value = "/{method}")
    public Object callCgRatesApi(@PathVariable("method") String method,
                                 @RequestBody Map<String, Object> params) {
        try {
            return cgratesService.callCgRatesApi(method, params.get("params"), Object.class);
        } catch (Exception e) {
            log.error("CGRates 请求失败", e);
            return R.error();
        }

    }

    @PostMapping("/ping")
    public R ping(@RequestBody Map<String, Object> params) {
        // Only checks the signature; a passing check also refreshes the PBX status flag in Redis.
        validateToken(params);
        return R.ok();
    }

    @PostMapping("/processCDR")
    public R processCDR(@RequestBody Map<String, Object> params) {
        // 验证token
        validateToken(params);
        Object cdrParams = params.get("params");
        if( cdrParams == null ) {
            return R.error();
        }
        String jsonString = JSON.toJSONString(cdrParams);
        // params must be a JSON object with a CGRID. Its active-session key is deleted before the
        // CDR is sent on, so the call leaves the live list even if CGRateS then rejects the CDR.
        HashMap<String, Object> map = (HashMap<String, Object>) cdrParams;
        redisUtils.delete(RedisKeyEnum.ACTIVE_SESSION.getKey()+ map.get("CGRID").toString());
        log.info("cdrParams - {}", jsonString);
        CgResult<String> cgResult = cgratesService.callCgRatesApiWithResult("CDRsV1.ProcessCDR", new Object[]{cdrParams}, String.class);
        // CGRateS reports a failure in the error field rather than by exception, so a non-empty
        // error is passed back to the caller.
        if (cgResult.getError() != null && !cgResult.getError().isEmpty()) {
            return R.error("CGRates request failed: " + cgResult.getError());
        }
        return R.ok();
    }


    @PostMapping("/maxSessionTime")
    public R maxSessionTime(@RequestBody Map<String, Object> params) {
        // 验证token
        validateToken(params);
        Object cgParams = params.get("params");
        if( cgParams == null ) {
            return R.error();
        }
        // Asks CGRateS how long the session may run for the given params; the result string is
        // returned unchanged under data.
        CgResult<String> cgResult = cgratesService.callCgRatesApiWithResult("Responder.GetMaxSessionTime", new Object[]{cgParams}, String.class);
        if (cgResult.getError() != null && !cgResult.getError().isEmpty()) {
            return R.error("CGRates request failed: " + cgResult.getError());
        }
        return R.ok().put("data", cgResult.getResult());
    }

    @PostMapping("/syncAccount")
    public R syncAccount(@RequestBody Map<String, Object> params) {
        // validateToken also gives the tenant that the synced numbers belong to.
        Tenant tenant = validateToken(params);
        Object cgParams = params.get("numbers");
        if( cgParams == null ) {
            return R.error();
        }
        // 逗号分隔， 转成数组
        HashSet<String> set = new HashSet<>(Arrays.asList(StringUtils.split(cgParams.toString(), ",")));
        cgratesService.saveCgRatesUser(set, tenant);
        return R.ok();
    }

    /**
     * 验证token
     * @param params
     */
    private Tenant validateToken(Map<String, Object> params) {
        // The caller signs with the hex MD5 of the tenant's stored token followed by the date
        // string, so it proves it knows the token without sending it; pbx selects the tenant.
        Object tokenObj = params.get("token");
        Object dateObj = params.get("date");
        Object pbxObj = params.get("pbx");
        // A missing or blank token, date or pbx is rejected with the same message.
        if (tokenObj == null || dateObj == null || pbxObj == null) {
            throw new RRException("param is not valid");
        }
        String token = tokenObj.toString();
        String date = dateObj.toString();
        String pbx = pbxObj.toString();
        if (StringUtils.isAnyBlank(token, date, pbx)) {
            throw new RRException("param is not valid");
        }

        Tenant tenant = tenantService.getOneByTenant(pbx);
        if (tenant == null) {
            throw new RRException("pbx sign not found");
        }
        String tenantToken = tenant.getToken();
        String md5Hex = DigestUtil.md5Hex(tenantToken + date);
        if (!md5Hex.equals(token)) {
            throw new RRException("token is not valid");
        }
        // 写到redis
        redisUtils.set(RedisKeyEnum.PBX_STATUS.getKey()+tenant.getTenant(), 1, RedisKeyEnum.PBX_STATUS.getExpireTime().intValue());
        return tenant;
    }

    @SysLog("Import Account")
    @PostMapping("/importAccount")
    public R importAccount(@RequestParam("file") MultipartFile file) throws IOException {
        //获取文件名
        String fileName = file.getOriginalFilename();
        //验证文件名是否合格
        if (StringUtils.isBlank(fileName)) {
            return R.error(MessageUtils.getMessage("account.file.error"));
        }
        // Only names ending in .xlsx or .xls pass. The check looks at the name alone and is
        // case-sensitive.
        if (!StringUtils.endsWith(fileName, ".xlsx") && !StringUtils.endsWith(fileName, ".xls")) {
            return R.error(MessageUtils.getMessage("account.file.error"));
        }
        // doReadSync gathers every row into the returned list by itself, so invoke and
        // doAfterAllAnalysed need no body; the listener only hooks the header.
        List<AccountVo> accountVos = EasyExcel.read(file.getInputStream(), AccountVo.class, new ReadListener<AccountVo>() {
            @Override
            public void invokeHead(Map<Integer, ReadCellData<?>> headMap, AnalysisContext context) {
                ReadRowHolder readRowHolder = context.readRowHolder();
                //当前行
                int rowIndex = readRowHolder.getRowIndex();
                //Excel中真实表头的行号
                int currentHeadRowNumber = context.readSheetHolder().getHeadRowNumber();
                // rowIndex is zero-based and the head row number is a count, so with a one-row
                // header the header rebuild runs when row index 0 is read.
                if (currentHeadRowNumber == rowIndex + 1) {
                    ExcelUtils.buildUpdateHeadAgain(context,headMap,AccountVo.class);
                }
            }

            @Override
            public void invoke(AccountVo accountVo, AnalysisContext analysisContext) {

            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext analysisContext) {

            }
        }).sheet().doReadSync();
        // An empty sheet, or one with only a header, is rejected before any tenant lookup.
        if (CollectionUtils.isEmpty(accountVos)) {
            return R.error(MessageUtils.getMessage("account.file.empty"));
        }
        // 校验租户是否存在
        this.validateAccount(accountVos);

        // 批量添加账户
        cgratesService.batchAddAccount(accountVos);
        return R.ok();
    }

    /**
     * Each distinct tenant is counted once. The first unknown tenant throws, so batchAddAccount is
     * never reached and no account from the file is added.
     */
    private void validateAccount(List<AccountVo> accountVos) {
        accountVos.stream().map(AccountVo::getTenant).distinct().forEach(tenant -> {
            if (tenantService.count(new LambdaQueryWrapper<Tenant>().eq(Tenant::getTenant, tenant)) == 0) {
                throw new RRException(MessageUtils.getMessage("account.tenant.not.exist", tenant));
            }
        });
    }

    // 下载导入账户模板
    @GetMapping("/importAccountTemplate")
    public void importAccountTemplate(HttpServletResponse response) throws IOException {
        // 获取当前语言环境
        Locale locale = LocaleUtils.getCurrentLocale();
        String language = locale.getLanguage(); // 获取语言代码（如 "zh", "en"）

        // The empty list gives a sheet with no data rows, which serves as the import template.
        String tplFileName = System.currentTimeMillis() + "account_mode_" + language + ".xlsx";
        String tplSheet = "account_mode";

        // 写到浏览器中、文件夹中
        ExcelUtils.writeExcel2Stream(response, AccountVo.class, new ArrayList<>(), tplFileName, tplSheet);
    }

    /**
     * 导出账户
     */
    @GetMapping("/exportAccount")
    public void exportAccount(HttpServletResponse response) throws IOException {
        // 获取当前语言环境
        Locale locale = LocaleUtils.getCurrentLocale();
        String language = locale.getLanguage(); // 获取语言代码（如 "zh", "en"）
        String tplFileName = System.currentTimeMillis() + "account_mode_"  + language + ".xlsx";
        String tplSheet = "account_mode";
        List<AccountVo> accountVos = new ArrayList<>();
        List<Map<String, Object>> list;
        try {
            // Sends an empty filter map. The raw result is a list of maps, read field by field
            // below.
            CgResult<List> listCgResult = cgratesService.callCgRatesApiWithResult("APIerSv2.GetAccounts",
                    new Object[]{new HashMap<>()},
                    List.class
            );
            list = listCgResult.getResult();
        } catch (Exception e) {
            log.error("获取账户失败", e);
            throw new RRException(MessageUtils.getMessage("common.cgrates.not.connected"));
        }

        if (list != null) {
            for (Map<String, Object> map : list) {
                AccountVo accountVo = new AccountVo();
                // IDs have the form tenant:account, so "t1:1001" gives tenant t1 and account 1001.
                // An ID without a colon makes index 1 throw.
                String id = map.get("ID").toString();
                accountVo.setAccount(id.split(":")[1]);
                accountVo.setTenant(id.split(":")[0]);
                accountVo.setDisabled(Boolean.valueOf(map.get("Disabled").toString()));
                // 余额*保留2位
                BigDecimal balance = BigDecimal.ZERO;

                // Only *monetary balances count. Their Value entries are summed, a missing Value
                // counts as zero, and the sum is rounded half-up to 2 places, so 10.005 and 2 give
                // 12.01; an account with no monetary balance exports 0.
                Map<String, Object> balanceMap = (Map<String, Object>) map.get("BalanceMap");
                if (balanceMap != null) {
                    List<Map<String, Object>> monetaryBalances = (List<Map<String, Object>>) balanceMap.get("*monetary");
                    if (CollectionUtils.isNotEmpty(monetaryBalances)) {
                        List<BigDecimal> decimalList = monetaryBalances.stream()
                                .map(item -> item.get("Value") != null ? new BigDecimal(item.get("Value").toString()) : BigDecimal.ZERO)
                                .collect(Collectors.toList());
                        balance = decimalList.stream()
                                .reduce(BigDecimal.ZERO, BigDecimal::add)
                                .setScale(2, RoundingMode.HALF_UP);
                    }
                }
                accountVo.setBalance(balance);
                accountVos.add(accountVo);
            }
        }
        ExcelUtils.writeExcel2Stream(response, AccountVo.class, accountVos, tplFileName, tplSheet);
    }

    /**
     * 获取CDR汇总
     */
    @PostMapping("/cdrSummary")
    public R cdrSummary(@RequestBody Map<String, Object> params) {
        // 结果 account usage cost
        List<CdrSummaryVo> result = new ArrayList<>();
        // Unlike exportCDRs, a CGRateS failure here is not caught and propagates out of the
        // handler.
        CgResult<List<CdrVo>> listCgResult = cgratesService.callCgRatesApiWithTypeReference(
                "APIerSv2.GetCDRs", new Object[]{params}, new TypeReference<CgResult<List<CdrVo>>>() {}
        );
        List<CdrVo> cdrVos = listCgResult.getResult();
        if (CollectionUtils.isEmpty(cdrVos)) {
            return R.ok().put("data", result);
        }
        // 按account汇总 usage 和 cost
        Map<String, BigDecimal> costMap = new HashMap<>(); // key:account, value:cost
        Map<String, Long> usageMap = new HashMap<>(); // key:account, value:usage

        // Each CDR adds its parsed seconds and its non-negative cost to its account's running
        // totals.
        for (CdrVo cdrVo : cdrVos) {
            String account = cdrVo.getAccount();
            long totalSeconds = 0;
            String usageStr = cdrVo.getUsage();

            if (StringUtils.isNotBlank(usageStr)) {
                // 定义正则表达式
                Pattern hourPattern = Pattern.compile("(\\d+)h");
                Matcher hourMatcher = hourPattern.matcher(usageStr);
                // 匹配小时
                if (hourMatcher.find()) {
                    totalSeconds += Long.parseLong(hourMatcher.group(1)) * 3600;
                }

                // 定义正则表达式
                Pattern minutePattern = Pattern.compile("(\\d+)m(?!s)");
                Matcher minuteMatcher = minutePattern.matcher(usageStr);
                // 匹配分钟
                if (minuteMatcher.find()) {
                    totalSeconds += Long.parseLong(minuteMatcher.group(1)) * 60;
                }

                // 定义正则表达式
                // 秒可带小数（如 30.5s），不足一秒的部分（如 500ms）不计
                Pattern secondPattern = Pattern.compile("(\\d+(?:\\.\\d+)?)s");
                Matcher secondMatcher = secondPattern.matcher(usageStr);

                if (secondMatcher.find()) {
                    // Fractional seconds are truncated toward zero, so 30.9s adds 30.
                    totalSeconds += (long) Double.parseDouble(secondMatcher.group(1));
                }
            }
            usageMap.put(account, usageMap.getOrDefault(account, 0L) + totalSeconds);
            // A zero or negative cost counts as zero, so it cannot lower the account total.
            BigDecimal cost = cdrVo.getCost().compareTo(BigDecimal.ZERO) > 0 ? cdrVo.getCost() : BigDecimal.ZERO;
            costMap.put(account, costMap.getOrDefault(account, BigDecimal.ZERO).add(cost));
        }
        // distinct keeps the order of first appearance, so the summaries follow the order of the
        // returned CDRs.
        List<String> accounts = cdrVos.stream().map(CdrVo::getAccount).distinct().collect(Collectors.toList());
        for (String account : accounts) {
            CdrSummaryVo summaryVo = new CdrSummaryVo();
            summaryVo.setAccount(account);
            summaryVo.setCost(costMap.get(account));
            Long longUsage = usageMap.get(account);
            summaryVo.setUsage(formatUsage(longUsage));
            result.add(summaryVo);
        }

        return R.ok().put("data", result);
    }

    /**
     * Splits the seconds into hours, minutes and seconds and leaves out zero parts. For example,
     * 3725 gives 1h2m5s, 3600 gives 1h and 0 gives 0s.
     */
    private String formatUsage(Long longUsage) {
        // 格式化为 XXhXXmXXs
        long hour = longUsage / 3600;
        long minute = longUsage % 3600 / 60;
        long second = longUsage % 60;
        String usage = "";
        if (hour > 0) {
            usage += hour + "h";
        }
        if (minute > 0) {
            usage += minute + "m";
        }
        if (second > 0) {
            usage += second + "s";
        }
        return StringUtils.isBlank(usage) ? "0s" : usage;
    }

    @PostMapping("/sessionStartInfo")
    public R sessionStartInfo(@RequestBody Map<String, Object> params) {
        validateToken(params);
        Object cgParamsObj = params.get("cgSession");
        if( cgParamsObj == null ) {
            return R.error();
        }
        // The loosely typed map is turned into JSON and back through Gson to bind it onto
        // CgSession.
        String json = new Gson().toJson(cgParamsObj);
        CgSession cgSession = new Gson().fromJson(json, CgSession.class);
        String cgrid = cgSession.getCGRID();
        // 写到redis中 拼接ACTIVE_SESSION前缀
        // key active_session_cgrid
        redisUtils.set(RedisKeyEnum.ACTIVE_SESSION.getKey()+cgrid, cgSession, RedisKeyEnum.ACTIVE_SESSION.getExpireTime().intValue());
        return R.ok();
    }

    @PostMapping("/APIerSv2.GetAccounts")
    public Object accounts(@RequestBody Map<String, Object> params) {
        // params must be a list whose first element is the filter map. That map is changed in
        // place, so the list forwarded below carries AccountIDs.
        List<HashMap<String, Object>> mapList = (List<HashMap<String, Object>>) params.get("params");
        HashMap<String, Object> map = mapList.get(0);
        Object tenant = map.get("Tenant");
        Object keyword = map.get("keyword");
        // The filter is narrowed to the matching account IDs only when both Tenant and keyword are
        // non-blank. No match returns an empty CgResult without calling CGRateS.
        if (tenant != null && keyword != null && StringUtils.isNoneBlank(keyword.toString(), tenant.toString())) {
            List<String> accountIds = cgratesService.getAccountIdsByTenant(tenant.toString(), keyword.toString());
            if (accountIds.isEmpty()) {
                return new CgResult<>();
            }
            map.put("AccountIDs", accountIds);
        }
        return cgratesService.callCgRatesApi("APIerSv2.GetAccounts", mapList, Object.class);
    }

}
