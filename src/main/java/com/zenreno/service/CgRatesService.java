/*
 * Wraps JSON-RPC 2.0 calls to a CGRates server, sent as HTTP POST with optional Basic auth, and
 * builds the business operations on top of them. Those operations are tenant account sync, setup
 * and teardown of a tenant's default profiles, dashboard figures from CDR queries and Redis key
 * scans, threaded bulk account creation, a simulated prepaid call and a tariff-plan reload. Every
 * higher method builds a parameter map, wraps it in a one-element array and passes it to one of
 * four call helpers, which differ only in how they parse the reply and whether they throw on a
 * reported error. The only state shared across calls is the injected configuration and beans.
 * Tariff-plan writes, removals and loads all use the same TPid constant, so profiles written by
 * initCgConfig are the ones the load calls read.
 */
package com.zenreno.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenreno.common.enums.RedisKeyEnum;
import com.zenreno.common.exception.RRException;
import com.zenreno.common.model.AccountVo;
import com.zenreno.common.model.CgResult;
import com.zenreno.common.utils.DateUtils;
import com.zenreno.common.utils.MessageUtils;
import com.zenreno.common.utils.RedisUtils;
import com.zenreno.entity.Tenant;
import com.zenreno.entity.TpAccountAction;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Every per-call value lives in local maps and no field is reassigned after injection, so the pool
 * threads in batchAddAccount share only the injected beans and settings.
 */
@Service
public class CgRatesService {

    private static final Logger log = LoggerFactory.getLogger(CgRatesService.class);

    /**
     * Single endpoint that all four call helpers POST to, whatever the RPC method name.
     */
    @Value("${cgRates.url}")
    private String cgRatesUrl;

    /**
     * Used with password by addBasicAuth; a null or empty username means no Authorization header
     * is sent on any request.
     */
    @Value("${cgRates.username}")
    private String username;

    @Value("${cgRates.password}")
    private String password;


    /**
     * Passed as TPid by every tariff-plan set, remove and load call here, and also as LoadId in
     * saveCgRatesUser, so writes and loads all point at the same plan.
     */
    private static final String DEFAULT_TP_ID = "default";

    @Resource
    private RestTemplate restTemplate;

    @Resource
    private ObjectMapper objectMapper;

    @Autowired
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    @Autowired
    private RedisUtils redisUtils;

    @Autowired
    private TpAccountActionService accountActionService;

    /**
     * Used only by getAccountIdsByTenant to scan account keys; session counting goes through
     * redisUtils instead.
     */
    @Autowired
    private RedisTemplate<String, Object> cgratesRedisTemplate;

    /**
     * CGRates RPC 调用通用方法
     *
     * @param method       CGRates RPC 方法名
     * @param params       请求参数
     * @param responseType 返回类型
     * @return 返回结果对象
     */
    public <T> T callCgRatesApi(String method, Object params, Class<T> responseType) {
        // 设置请求头
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addBasicAuth(headers);

        // 封装请求参数
        Map<String, Object> requestMap = buildJsonRpcRequest(method, params);

        // 发起 HTTP POST 请求
        HttpEntity<Map<String, Object>> entity = new HttpEntity<>(requestMap, headers);
        // The whole JSON-RPC envelope (id, result, error) is mapped into responseType and the
        // error field is not inspected. Callers that pass Map.class read "result" themselves, and
        // callers that pass String.class receive the raw reply text.
        return restTemplate.postForObject(cgRatesUrl, entity, responseType);
    }

    /**
     * CGRates RPC 调用通用方法，返回封装后的 CgResult
     *
     * @param method     CGRates RPC 方法名
     * @param params     请求参数
     * @param resultType result 字段的类型
     * @return 返回结果对象
     */
    public <T> CgResult<T> callCgRatesApiWithResult(String method, Object params, Class<T> resultType) {
        // 设置请求头
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addBasicAuth(headers);

        // 封装请求参数
        Map<String, Object> requestMap = buildJsonRpcRequest(method, params);

        // 发起 HTTP POST 请求并接收 JSON 字符串响应
        HttpEntity<Map<String, Object>> entity = new HttpEntity<>(requestMap, headers);
        // The body is taken as text so it can be parsed in two stages: first into a CgResult whose
        // result is a plain Jackson tree of maps and lists, then that result is converted to
        // resultType.
        ResponseEntity<String> response = restTemplate.exchange(cgRatesUrl, HttpMethod.POST, entity, String.class);
        try {
            // The anonymous subclass keeps the generic argument at runtime so Jackson knows it is
            // parsing a CgResult envelope.
            TypeReference<CgResult<Object>> typeRef = new TypeReference<CgResult<Object>>() {
            };
            CgResult<Object> rawResult = objectMapper.readValue(response.getBody(), typeRef);

            // 转换为泛型结果
            CgResult<T> typedResult = new CgResult<>();
            typedResult.setId(rawResult.getId());
            typedResult.setError(rawResult.getError());

            // When the server replies with only an error, result is null and conversion is
            // skipped, so the typed result stays null and the error is handed to the caller
            // unchanged.
            if (rawResult.getResult() != null) {
                // 将 Object 转换为 T 类型
                T convertedResult = objectMapper.convertValue(rawResult.getResult(), resultType);
                typedResult.setResult(convertedResult);
            }

            return typedResult;
        } catch (Exception e) {
            // Only parsing and conversion failures are wrapped here; an exception thrown by the
            // exchange call above propagates as it is.
            throw new RuntimeException("解析 CGRates 响应失败", e);
        }

    }

    /**
     * Strict form of callCgRatesApiWithResult: a non-null, non-empty error throws, otherwise
     * result is returned even when it is null. batchAddAccount, getAccountStatusDistribution and
     * createAndUpdateSession rely on it, so a reported server error stops them at that step.
     */
    public <T> T callCgRatesApiForResult(String method, Object params, Class<T> resultType) {
        // 调用基础方法获取完整的 CgResult
        CgResult<T> cgResult = callCgRatesApiWithResult(method, params, resultType);

        // 检查错误
        if (cgResult.getError() != null && !cgResult.getError().isEmpty()) {
            // The error value is appended as it is, so the exception message carries the server's
            // own text.
            throw new RuntimeException("Call CGRates API Failed: " + cgResult.getError());
        }

        // 直接返回result字段（可能为null）
        return cgResult.getResult();
    }

    /**
     * For result types with nested generics, such as a list of some class, where a plain Class
     * token cannot describe the type. The caller's TypeReference parses the reply in one step, and
     * the error field is returned without being checked.
     */
    public <T> CgResult<T> callCgRatesApiWithTypeReference(
            String method,
            Object params,
            TypeReference<CgResult<T>> typeReference
    ) {
        // 设置请求头
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addBasicAuth(headers);

        // 封装请求参数
        Map<String, Object> requestMap = buildJsonRpcRequest(method, params);

        // 发起请求
        HttpEntity<Map<String, Object>> entity = new HttpEntity<>(requestMap, headers);
        ResponseEntity<String> response = restTemplate.exchange(
                cgRatesUrl,
                HttpMethod.POST,
                entity,
                String.class
        );

        // 使用提供的 TypeReference 解析
        try {
            // No second conversion step is needed because the TypeReference already fixes the type
            // of result.
            return objectMapper.readValue(response.getBody(), typeReference);
        } catch (Exception e) {
            throw new RuntimeException("解析 CGRates 响应失败", e);
        }
    }


    /**
     * 构造 JSON-RPC 请求体
     */
    private Map<String, Object> buildJsonRpcRequest(String method, Object params) {
        // A fresh mutable map is built on every call, so the request map is never shared between
        // threads.
        Map<String, Object> requestMap = new HashMap<>();
        // The id is the current time in milliseconds, so two requests in the same millisecond
        // share an id; nothing here compares the reply's id with it.
        requestMap.put("id", System.currentTimeMillis());
        requestMap.put("jsonrpc", "2.0");
        requestMap.put("method", method);
        // Params go through unchanged. Every caller in this class wraps one map in an Object
        // array, so it serializes as a one-element JSON array, for example
        // [{"Tenant":"t1","Account":"1001"}].
        requestMap.put("params", params);
        return requestMap;
    }

    private void addBasicAuth(HttpHeaders headers) {
        // An empty password is allowed and encodes as "user:"; the header is skipped only when the
        // username is null or empty, or the password is null.
        if (username != null && !username.isEmpty() && password != null) {
            String auth = username + ":" + password;
            byte[] encodedAuth = Base64.getEncoder().encode(auth.getBytes(StandardCharsets.UTF_8));
            // Base64 output is pure ASCII, so building the String with the default charset gives
            // the same characters.
            String authHeader = "Basic " + new String(encodedAuth);
            headers.set(HttpHeaders.AUTHORIZATION, authHeader);
        }
    }

    /**
     * Removes each account that the Redis key scan finds for the tenant, one RemoveAccount call
     * per id. Reply errors are not checked, but a transport or parse exception stops the loop,
     * leaving the remaining accounts in place.
     */
    public void deleteAccountByTenant(String tenant) {
        List<String> accountIds = getAccountIdsByTenant(tenant, null);
        accountIds.forEach(accountId -> {
            HashMap<String, Object> removeAccountParam = new HashMap<>();
            removeAccountParam.put("Tenant", tenant);
            removeAccountParam.put("Account", accountId);
            callCgRatesApiWithResult("ApierV2.RemoveAccount", new Object[]{removeAccountParam}, Object.class);
        });

    }

    /**
     * Same removal for an explicit id list; an empty list makes no calls. saveCgRatesUser uses
     * this form to remove only the surplus accounts.
     */
    public void deleteAccountByTenant(String tenant, List<String> accountIds) {
        accountIds.forEach(accountId -> {
            HashMap<String, Object> removeAccountParam = new HashMap<>();
            removeAccountParam.put("Tenant", tenant);
            removeAccountParam.put("Account", accountId);
            callCgRatesApiWithResult("ApierV2.RemoveAccount", new Object[]{removeAccountParam}, Object.class);
        });

    }


    /**
     * Matches keys shaped acc_<tenant>:<account> and strips the prefix. For example, tenant t1 and
     * keyword 138 give the pattern acc_t1:*138*, and key acc_t1:13800 yields 13800. A blank
     * keyword gives acc_t1:* and returns every account of the tenant.
     */
    public List<String> getAccountIdsByTenant(String tenant, String keyword) {
        String prefix = "acc_" + tenant + ":";
        // Tenant and keyword go into the pattern unescaped, so glob characters such as * or ? in
        // them are read as wildcards by the Redis key match.
        Set<String> keys = cgratesRedisTemplate.keys(prefix + "*" + (StringUtils.isBlank(keyword) ? "" : (keyword + "*")));
        // The result comes from a Set, so the order of the ids is not defined.
        return keys.stream().map(key -> key.replace(prefix, "")).collect(Collectors.toList());
    }

    /**
     * Syncs a tenant's number list into account-action rows and asks the server to load them. Type
     * "1" (blacklist) and type "0" (whitelist) differ only in what happens when the list is empty
     * and in whether surplus accounts are deleted.
     */
    public void saveCgRatesUser(Set<String> numberSet, Tenant tenant) {
        // 0: 白名单；1:黑名单
        String type = tenant.getType();
        // Treats a null set and an empty set the same way.
        boolean noAccount = numberSet == null || numberSet.isEmpty();
        // Fetched before the type check but read only by the whitelist auto-delete branch below.
        List<String> existAccountIds = getAccountIdsByTenant(tenant.getTenant(), null);
        // 黑名单模式
        if (StringUtils.equals(type, "1")) {
            // In blacklist mode an empty list changes nothing; a non-empty one falls through to
            // the save below with no deletion.
            if (noAccount) {
                return;
            }
        }
        // 白名单模式
        else if (StringUtils.equals(type, "0")) {
            // An empty whitelist clears the tenant only when auto-delete is on: the DB rows first,
            // then every server account found by the key scan. With auto-delete off, nothing
            // changes.
            if (noAccount) {
                if (tenant.getAutoDelete()) {
                    accountActionService.remove(new LambdaQueryWrapper<TpAccountAction>().eq(TpAccountAction::getTenant, tenant.getTenant()));
                    deleteAccountByTenant(tenant.getTenant());
                }
                return;
            }
            // 是否自动删除多余数据
            if (tenant.getAutoDelete()) {
                // Keeps accounts that are still listed and deletes the rest. For example, existing
                // [a, b, c] with numberSet {b, c, d} deletes only [a]; d is just part of the batch
                // saved below.
                List<String> needDeleteIds = existAccountIds.stream().filter(accountId -> !numberSet.contains(accountId)).collect(Collectors.toList());
                deleteAccountByTenant(tenant.getTenant(), needDeleteIds);
            }
        }
        assert numberSet != null;
        // Any type other than "0" or "1" skips both branches and reaches this save directly. Each
        // number becomes one row with only tenant and account set, built through an anonymous
        // subclass initializer.
        List<TpAccountAction> accountActions = numberSet.stream().map(number -> new TpAccountAction() {{
            setTenant(tenant.getTenant());
            setAccount(number);
        }}).collect(Collectors.toList());
        // The server load runs only when the batch save reports success; otherwise the method
        // returns quietly.
        boolean saved = accountActionService.saveTpAccountActionBatch(accountActions);
        if (saved) {
            Map<String, Object> loadAccountActionsMap = new HashMap<String, Object>() {
                {
                    put("Tenant", tenant.getTenant());
                    put("TPid", DEFAULT_TP_ID);
                    put("LoadId", DEFAULT_TP_ID);
                }
            };
            // Loads the tenant's account actions from the default TPid under the default load id.
            // The reply is parsed but only logged, so a reported error does not throw.
            CgResult<String> loadAccountActionsResult = callCgRatesApiWithResult("APIerSv1.LoadAccountActions", new Object[]{loadAccountActionsMap}, String.class);
            log.info("{} LoadAccountActions result - {}", tenant.getTenant(), loadAccountActionsResult);
        }
    }

    /**
     * Writes three tariff-plan objects for the tenant under the default TPid: charger DEFAULT,
     * resource RES_DEFAULT and route profile ROUTE_PROFILE_DEFAULT. removeCgInitConfig deletes
     * these same ids, so any id change must be made in both methods. The calls run in sequence
     * with no rollback, so a failure part way leaves the earlier objects in place.
     */
    public void initCgConfig(String tenant) {
        // SET Charger
        Map<String, Object> createParams = new HashMap<>();
        // Only the tariff-plan copy under TPid "default" is written; nothing here loads it, which
        // loadTariffPlanFromStorDb does separately.
        createParams.put("TPid", DEFAULT_TP_ID);
        createParams.put("Tenant", tenant);
        createParams.put("ID", "DEFAULT");
        createParams.put("FilterIDs", null);
        createParams.put("ActivationInterval", null);
        createParams.put("RunID", "*default");
        createParams.put("AttributeIDs", new String[]{});
        createParams.put("Weight", 10);
        createParams.put("APIOpts", new HashMap<>());
        // With String.class the raw JSON reply, including any error field, is returned and only
        // logged.
        String result = callCgRatesApi("ApierV1.SetTPCharger", new Object[]{createParams}, String.class);
        // log
        log.info("{} SetTPCharger result - {}", tenant, result);
        // SetTPResource
        HashMap<String, Object> resourceParams = new HashMap<>();
        resourceParams.put("TPid", DEFAULT_TP_ID);
        resourceParams.put("ID", "RES_DEFAULT");
        resourceParams.put("Tenant", tenant);
        resourceParams.put("FilterIDs", new ArrayList<>());
        resourceParams.put("ActivationInterval", null);
        // UsageTTL and Limit are sent as JSON strings rather than numbers.
        resourceParams.put("UsageTTL", "-1");
        resourceParams.put("Limit", "999999");
        resourceParams.put("AllocationMessage", "");
        resourceParams.put("Blocker", false);
        resourceParams.put("Stored", false);
        resourceParams.put("Weight", 10);
        resourceParams.put("ThresholdIDs", new ArrayList<>());
        String setResourceProfileResult = callCgRatesApi("APIerSv1.SetTPResource", new Object[]{resourceParams}, String.class);
        // log
        log.info("{} SetTPResource result - {}", tenant, setResourceProfileResult);
        // SetTPRouteProfile
        HashMap<String, Object> routeProfileParams = new HashMap<>();
        routeProfileParams.put("Tenant", tenant);
        routeProfileParams.put("TPid", DEFAULT_TP_ID);
        routeProfileParams.put("ID", "ROUTE_PROFILE_DEFAULT");
        routeProfileParams.put("FilterIDs", new ArrayList<>());
        routeProfileParams.put("ActivationInterval", null);
        // The profile sorts routes by weight, and it holds one route, ROUTE_DEFAULT, with weight
        // 10.
        routeProfileParams.put("Sorting", "*weight");
        routeProfileParams.put("SortingParameters", null);
        Map<String, Object> route = new HashMap<String, Object>() {
            {
                put("ID", "ROUTE_DEFAULT");
                put("FilterIDs", null);
                put("AccountIDs", null);
                put("RatingPlanIDs", null);
                put("ResourceIDs", null);
                put("StatIDs", null);
                put("Weight", 10);
                put("Blocker", false);
                put("RouteParameters", null);
            }
        };
        // singletonList serializes as a JSON array holding just the one route map.
        routeProfileParams.put("Routes", Collections.singletonList(route));
        // 定义权重
        routeProfileParams.put("Weight", 10);
        // As with the other two set calls, the raw reply is logged and not checked for an error.
        String setRouteProfileResult = callCgRatesApi("APIerSv1.SetTPRouteProfile", new Object[]{routeProfileParams}, String.class);
        // log
        log.info("{} SetTPRouteProfile result - {}", tenant, setRouteProfileResult);
    }

    /**
     * Deletes the three default objects created by initCgConfig, in the same order and with the
     * same ids and TPid. Each raw reply is only logged, so a missing object does not stop the
     * later removals.
     */
    public void removeCgInitConfig(String tenant) {
        // RemoveTPCharger
        String removeTPChargerResult = callCgRatesApi("APIerSv1.RemoveTPCharger", new Object[]{
                new HashMap<String, Object>() {
                    {
                        put("Tenant", tenant);
                        put("ID", "DEFAULT");
                        put("TPid", DEFAULT_TP_ID);
                    }
                }}, String.class);
        // log
        log.info("{} RemoveTPCharger result - {}", tenant, removeTPChargerResult);
        // RemoveTPResource
        String removeTPResourceResult = callCgRatesApi("APIerSv1.RemoveTPResource", new Object[]{
                new HashMap<String, Object>() {
                    {
                        put("Tenant", tenant);
                        put("ID", "RES_DEFAULT");
                        put("TPid", DEFAULT_TP_ID);
                    }
                }}, String.class);
        // log
        log.info("{} RemoveTPResource result - {}", tenant, removeTPResourceResult);
        // RemoveTPRouteProfile
        String removeTPRouteProfileResult = callCgRatesApi("APIerSv1.RemoveTPRouteProfile", new Object[]{
                new HashMap<String, Object>() {
                    {
                        put("Tenant", tenant);
                        put("ID", "ROUTE_PROFILE_DEFAULT");
                        put("TPid", DEFAULT_TP_ID);
                    }
                }}, String.class);
        // log
        log.info("{} RemoveTPRouteProfile result - {}", tenant, removeTPRouteProfileResult);
    }

    /**
     * 获取账户总数统计
     */
    public Map<String, Object> getAccountStats() {
        // Any failure, including a null reply that makes getOrDefault throw, yields a total of 0
        // instead of propagating.
        try {

            // 调用CGRates API获取账户总数
            Object[] params = {new HashMap<String, Object>()};
            // Map.class receives the whole envelope, so the count sits under "result".
            Map<String, Object> result = callCgRatesApi("ApierV1.GetAccountsCount", params, Map.class);

            // 处理响应结果
            Map<String, Object> stats = new HashMap<>();
            // The default 0 applies only when the key is absent; a reply with "result": null puts
            // null into total.
            stats.put("total", result.getOrDefault("result", 0));
            return stats;
        } catch (Exception e) {
            log.error("获取账户统计失败", e);
            // 返回默认值
            Map<String, Object> stats = new HashMap<>();
            stats.put("total", 0);
            return stats;
        }
    }

    /**
     * 获取活跃会话统计
     */
    public Map<String, Object> getActiveSessions() {
        try {
            Map<String, Object> sessions = new HashMap<>();
            // Counts Redis keys that share the active-session prefix; the value of each key is not
            // read.
            Set<String> keys = redisUtils.keys(RedisKeyEnum.ACTIVE_SESSION.getKey() + "*");
            // A null key set counts as zero sessions.
            sessions.put("count", keys == null ? 0 : keys.size());
            return sessions;
        }

        catch (

    Exception e) {
            // Failures are logged and reported as a count of 0, so the dashboard never sees an
            // exception from here.
            log.error("获取活跃会话失败", e);
            // 返回默认值
            Map<String, Object> sessions = new HashMap<>();
            sessions.put("count", 0);
            return sessions;
        }
    }

    /**
     * 获取今日收入统计
     */
    public Map<String, Object> getTodayRevenue() {
        // Sums the positive Cost values of CDRs answered between today's midnight and tomorrow's
        // midnight by the server's local date. For example, costs 1.5, -0.2 and "2" add up to 3.5
        // and are reported as "3.50".
        Map<String, Object> revenue = new HashMap<>();
        try {
            Map<String, Object> queryParams = new HashMap<>();
            // Both bounds are local midnights formatted by DateUtils, so the window covers exactly
            // one calendar day.
            queryParams.put("AnswerTimeStart", DateUtils.getZonedDateTimeFormat(LocalDate.now().atStartOfDay()));
            queryParams.put("AnswerTimeEnd", DateUtils.getZonedDateTimeFormat(LocalDate.now().plusDays(1).atStartOfDay()));

            Object[] params = {queryParams};
            Map<String, Object> result = callCgRatesApi("CDRsV1.GetCDRs", params, Map.class);

            // 计算总收入
            double totalRevenue = 0.0;
            List<Map<String, Object>> cdrs = (List<Map<String, Object>>) result.get("result");
            if (CollectionUtils.isNotEmpty(cdrs)) {
                for (Map<String, Object> cdr : cdrs) {
                    Object cost = cdr.get("Cost");
                    if (cost != null) {
                        // Cost is read through toString, so numeric and string JSON values both
                        // parse; a non-numeric value throws and the whole amount falls back to
                        // "0.00".
                        double parsedDouble = Double.parseDouble(cost.toString());
                        // Zero and negative costs add nothing, so refunds or credits never lower
                        // the total.
                        totalRevenue += parsedDouble > 0.0 ? parsedDouble : 0.0;
                    }
                }
            }

            // The amount is returned as a two-decimal string, unlike getRevenueStats, which
            // returns raw doubles.
            revenue.put("amount", String.format("%.2f", totalRevenue));

        } catch (Exception e) {
            // Any failure, including a null reply or a result that is not a list, gives "0.00"
            // rather than an error.
            log.error("获取今日收入失败", e);
            // 返回默认值
            revenue.put("amount", "0.00");
        }
        return revenue;

    }

    /**
     * Same positive-cost sum as getTodayRevenue but with an empty filter, so every CDR the server
     * returns for it is summed from a single response.
     */
    public Map<String, Object> getTotalRevenue() {
        Map<String, Object> revenue = new HashMap<>();
        try {
            Map<String, Object> queryParams = new HashMap<>();
            Object[] params = {queryParams};
            // The query map is left empty, so no time bounds are sent.
            Map<String, Object> result = callCgRatesApi("CDRsV1.GetCDRs", params, Map.class);

            // 计算总收入
            double totalRevenue = 0.0;
            List<Map<String, Object>> cdrs = (List<Map<String, Object>>) result.get("result");
            if (CollectionUtils.isNotEmpty(cdrs)) {
                for (Map<String, Object> cdr : cdrs) {
                    Object cost = cdr.get("Cost");
                    if (cost != null) {
                        double parsedDouble = Double.parseDouble(cost.toString());
                        totalRevenue += parsedDouble > 0.0 ? parsedDouble : 0.0;
                    }
                }
            }

            // Formatted to two decimals exactly as in getTodayRevenue.
            revenue.put("amount", String.format("%.2f", totalRevenue));

        } catch (Exception e) {
            log.error("获取今日收入失败", e);
            // 返回默认值
            revenue.put("amount", "0.00");
        }
        return revenue;
    }

    /**
     * 获取系统状态
     */
    public Map<String, Object> getSystemStatus() {
        // "OK" means only that the status call returned and parsed; the fields inside the reply
        // are not validated.
        try {
            // 获取系统状态   - 检查CGRates服务状态

            Object[] params = {new HashMap<String, Object>()};
            // The raw envelope comes back as a Map; the status details sit under its "result" key.
            Map<String, Object> result = callCgRatesApi("CoreSv1.Status", params, Map.class);

            // Version and Uptime sit in the envelope's "result" map.
            Map<String, Object> coreStatus = result.get("result") instanceof Map ? (Map<String, Object>) result.get("result") : new HashMap<>();
            Map<String, Object> status = new HashMap<>();
            // A "result" that is not a map leaves coreStatus empty, so version and uptime both
            // read "Unknown" while status stays OK.
            status.put("status", "OK");
            status.put("version", coreStatus.getOrDefault("Version", "Unknown"));
            status.put("uptime", coreStatus.getOrDefault("Uptime", "Unknown"));

            return status;

        } catch (Exception e) {
            // Any exception turns into status ERROR carrying the exception message instead of
            // being rethrown.
            log.error("获取系统状态失败", e);
            // 返回默认值
            Map<String, Object> status = new HashMap<>();
            status.put("status", "ERROR");
            status.put("error", e.getMessage());
            return status;
        }
    }

    /**
     * 获取24小时通话量统计
     */
    public Map<String, Object> getCallVolumeStats() {
        try {
            // 按接通时间的小时汇总最近7天的话单数量
            Map<String, Object> queryParams = new HashMap<>();
            LocalDate now = LocalDate.now();
            // Six days back to tomorrow's midnight covers seven calendar days including today.
            queryParams.put("AnswerTimeStart", DateUtils.getZonedDateTimeFormat(now.minusDays(6).atStartOfDay()));
            queryParams.put("AnswerTimeEnd", DateUtils.getZonedDateTimeFormat(now.plusDays(1).atStartOfDay()));
            Object[] params = {queryParams};
            Map<String, Object> result = callCgRatesApi("CDRsV1.GetCDRs", params, Map.class);
            // All seven days' CDRs come from one call and are folded into 24 hourly buckets, so,
            // for example, calls at 09:15 on two different days both add to "09:00".
            List<Map<String, Object>> cdrs = (List<Map<String, Object>>) result.get("result");
            Map<String, Integer> hourlyStats = new HashMap<>();
            if (CollectionUtils.isNotEmpty(cdrs)) {
                for (Map<String, Object> cdr : cdrs) {
                    String answerTime = (String) cdr.get("AnswerTime");
                    if (answerTime != null) {
                        // Takes characters 11 and 12, which are the hour digits of a timestamp
                        // shaped like yyyy-MM-ddTHH:mm:ss, so ...T09:15:00 gives "09:00". A
                        // shorter string throws and fails the whole method.
                        String hour = answerTime.substring(11, 13) + ":00";
                        // Adds one to the hour's count, starting from 0 the first time that hour
                        // is seen.
                        hourlyStats.put(hour, hourlyStats.getOrDefault(hour, 0) + 1);
                    }
                }
            }

            List<Map<String, Object>> data = new ArrayList<>();
            int lastHour = 23;

            // Emits all 24 points from 00:00 to 23:00, with zeros for empty hours; the "%02d:00"
            // format must match the bucket keys built above.
            for (int i = 0; i <= lastHour; i++) {
                String time = String.format("%02d:00", i);
                Map<String, Object> point = new HashMap<>();
                point.put("time", time);
                point.put("value", hourlyStats.getOrDefault(time, 0));
                data.add(point);
            }

            Map<String, Object> response = new HashMap<>();
            response.put("data", data);
            return response;

        } catch (Exception e) {
            // Unlike the summary methods, failures here propagate as unchecked exceptions with the
            // cause kept.
            throw new RuntimeException("获取通话量统计失败: " + e.getMessage(), e);
        }
    }

    /**
     * 获取收入统计
     */
    public Map<String, Object> getRevenueStats() {
        try {
            List<Map<String, Object>> data = new ArrayList<>();
            LocalDate today = LocalDate.now();

            // 获取最近7天的收入数据
            for (int i = 6; i >= 0; i--) {
                // i runs from 6 down to 0, so the points come out oldest day first and end with
                // today, using one CDR query per day and seven calls in total.
                LocalDate date = today.minusDays(i);

                Map<String, Object> queryParams = new HashMap<>();
                queryParams.put("AnswerTimeStart", DateUtils.getZonedDateTimeFormat(date.atStartOfDay()));
                queryParams.put("AnswerTimeEnd", DateUtils.getZonedDateTimeFormat(date.plusDays(1).atStartOfDay()));

                Object[] params = {queryParams};
                // Each day is queried separately over its own midnight-to-midnight window.
                Map<String, Object> result = callCgRatesApi("CDRsV1.GetCDRs", params, Map.class);

                // 计算当日总收入
                double dailyRevenue = 0.0;
                List<Map<String, Object>> cdrs = (List<Map<String, Object>>) result.get("result");
                if (CollectionUtils.isNotEmpty(cdrs)) {
                    for (Map<String, Object> cdr : cdrs) {
                        Object cost = cdr.get("Cost");
                        if (cost != null) {
                            double parsedDouble = Double.parseDouble(cost.toString());
                            dailyRevenue += parsedDouble > 0.0 ? parsedDouble : 0.0;
                        }
                    }
                }

                // 添加到数据列表
                Map<String, Object> point = new HashMap<>();
                // Labels each point with the localized weekday name rather than the date.
                point.put("day", getDayOfWeek(date));
                // Stored as an unformatted double, with the same positive-only summing as the
                // revenue totals.
                point.put("value", dailyRevenue);
                data.add(point);
            }

            Map<String, Object> response = new HashMap<>();
            response.put("data", data);
            return response;
        } catch (Exception e) {
            // A failed call on any day aborts the whole series.
            throw new RuntimeException("获取收入统计失败: " + e.getMessage(), e);
        }
    }

    /**
     * 获取账户状态分布
     */
    public Map<String, Object> getAccountStatusDistribution() {
        // Fetches every account, then makes one CountCDRs call per account, so the number of
        // requests grows with the account count. Each account lands in exactly one of three
        // buckets: disabled, active (CDRs in the past month) or inactive.
        try {
            Object[] params = {new HashMap<String, Object>()};
            // An empty parameter map is sent, so the whole account list comes back in one reply.
            Map<String, Object> result = callCgRatesApi("APIerSv2.GetAccounts", params, Map.class);

            List<Map<String, Object>> accounts = (List<Map<String, Object>>) result.get("result");

            int activeCount = 0;
            int inactiveCount = 0;
            int disabledCount = 0;

            if (CollectionUtils.isNotEmpty(accounts)) {
                for (Map<String, Object> account : accounts) {
                    // A missing Disabled flag counts as not disabled.
                    Boolean disabled = (Boolean) account.get("Disabled");
                    Double balance = null;
                    Map<String, Object> balanceMap = (Map<String, Object>) account.get("BalanceMap");
                    if (balanceMap != null) {
                        List<Map<String, Object>> monetaryBalances = (List<Map<String, Object>>) balanceMap.get("*monetary");
                        if (CollectionUtils.isNotEmpty(monetaryBalances)) {
                            Object value = monetaryBalances.get(0).get("Value");
                            if (value != null) {
                                balance = Double.parseDouble(value.toString());
                            }
                        }
                    }
                    String id = (String) account.get("ID");
                    // Account ids are tenant:account, so "t1:1001" gives tenant t1 and account
                    // 1001; an id without a colon throws and fails the whole method.
                    String tenant = id.split(":")[0];
                    String accountNo = id.split(":")[1];
                    HashMap<String, Object> map = new HashMap<String, Object>() {
                        {
                            put("Tenant", new String[]{tenant});
                            put("Accounts", new String[]{accountNo});
                            // The window runs from one month before today's midnight up to today's
                            // midnight, so calls made today are not counted.
                            put("AnswerTimeStart", DateUtils.getZonedDateTimeFormat(LocalDate.now().minusMonths(1).atStartOfDay()));
                            put("AnswerTimeEnd", DateUtils.getZonedDateTimeFormat(LocalDate.now().atStartOfDay()));
                        }
                    };
                    // Uses the strict helper, so a server error on any single account aborts the
                    // whole distribution.
                    Long count = callCgRatesApiForResult("APIerSv2.CountCDRs", new Object[]{map}, Long.class);
                    // 没被禁用，且近一个月有话单的为活跃账户
                    if (disabled != null && disabled) {
                        // 被禁用为停用账户
                        disabledCount++;
                    } else if (count > 0) {
                        // Reached only for accounts that are not disabled, so a disabled account
                        // with recent calls is still counted as suspended.
                        activeCount++;
                    } else {
                        inactiveCount++;
                    }
                }
            }
            // 构建响应数据
            List<Map<String, Object>> data = new ArrayList<>();

            Map<String, Object> active = new HashMap<>();
            active.put("name", MessageUtils.getMessage("account.active"));
            active.put("value", activeCount);

            Map<String, Object> inactive = new HashMap<>();
            inactive.put("name", MessageUtils.getMessage("account.inactive"));
            inactive.put("value", inactiveCount);

            Map<String, Object> disabled = new HashMap<>();
            disabled.put("name", MessageUtils.getMessage("account.suspended"));
            disabled.put("value", disabledCount);

            // The order is fixed as active, inactive, suspended, and the name labels come from
            // message keys.
            data.add(active);
            data.add(inactive);
            data.add(disabled);
            Map<String, Object> response = new HashMap<>();
            response.put("data", data);
            return response;
        } catch (Exception e) {
            throw new RuntimeException("获取账户状态分布失败: " + e.getMessage(), e);
        }
    }

    /**
     * 获取星期几（国际化名称）
     */
    private String getDayOfWeek(LocalDate date) {
        String[] days = {MessageUtils.getMessage("dashboard.monday"), MessageUtils.getMessage("dashboard.tuesday"), MessageUtils.getMessage("dashboard.wednesday"),
                MessageUtils.getMessage("dashboard.thursday"), MessageUtils.getMessage("dashboard.friday"), MessageUtils.getMessage("dashboard.saturday"), MessageUtils.getMessage("dashboard.sunday")};
        // getValue runs from Monday = 1 to Sunday = 7, so subtracting one indexes the array;
        // Wednesday, for example, gives index 2.
        return days[date.getDayOfWeek().getValue() - 1];
    }


    /**
     * Splits the list into chunks of 500 that run in parallel on the pool, while each chunk
     * creates its accounts one after another. The caller blocks until every chunk is done, then
     * throws once if any account failed.
     */
    public void batchAddAccount(List<AccountVo> accountVos) {
        // For example, 1200 accounts give chunks of 500, 500 and 200, and so three tasks.
        List<List<AccountVo>> partition = Lists.partition(accountVos, 500);
        // The latch counts one per chunk. An empty input gives zero chunks, so await returns at
        // once and no exception follows.
        CountDownLatch countDownLatch = new CountDownLatch(partition.size());
        // Synchronized because several pool threads add failures at the same time.
        List<String> failedAccounts = Collections.synchronizedList(new ArrayList<>());
        for (List<AccountVo> accountVoList : partition) {
            threadPoolTaskExecutor.execute(() -> {
                try {

                    for (AccountVo accountVo : accountVoList) {
                        try {
                            // 创建CGRates用户
                            Map<String, Object> accountParams = new HashMap<>();
                            accountParams.put("Tenant", accountVo.getTenant());
                            accountParams.put("Account", accountVo.getAccount());
                            Map<String, Object> extraOptions = new HashMap<>();
                            extraOptions.put("AllowNegative", false);
                            extraOptions.put("Disabled", accountVo.getDisabled());
                            accountParams.put("ExtraOptions", extraOptions);
                            accountParams.put("APIOpts", new HashMap<>());
                            // The account is created before its balance is set; if this call
                            // throws, AddBalance is skipped and the account is listed as failed.
                            callCgRatesApiForResult("ApierV1.SetAccount", new Object[]{accountParams}, String.class);
                            // 设置余额
                            Map<String, Object> balanceParams = new HashMap<>();
                            balanceParams.put("Tenant", accountVo.getTenant());
                            balanceParams.put("Account", accountVo.getAccount());
                            balanceParams.put("BalanceType", "*monetary");
                            balanceParams.put("Value", accountVo.getBalance());
                            balanceParams.put("APIOpts", new HashMap<>());
                            // A failure here is also listed, even though the SetAccount call above
                            // has already succeeded for that account.
                            callCgRatesApiForResult("ApierV1.AddBalance", new Object[]{balanceParams}, String.class);
                        } catch (Exception e) {
                            // A failing account is noted and the rest of the chunk goes on.
                            log.error("创建CGRates用户失败", e);
                            // Failures are recorded as tenant:account for the final message.
                            failedAccounts.add(accountVo.getTenant() + ":" + accountVo.getAccount());
                        }
                    }
                } finally {
                    // Counting down in finally releases the caller even when a task ends with an
                    // unexpected error.
                    countDownLatch.countDown();
                }

            });
        }

        try {
            // Blocks the calling thread until every submitted chunk has counted down.
            countDownLatch.await();
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked; chunks already submitted keep running on the
            // pool.
            throw new RuntimeException(e);
        }
        // Checked only after all chunks finish, so accounts that succeeded stay created when the
        // exception is thrown.
        if (!failedAccounts.isEmpty()) {
            // All failed ids go into one message, joined with commas.
            throw new RRException(MessageUtils.getMessage("account.import.failed", String.join(",", failedAccounts)));
        }
    }

    /**
     * Simulates a prepaid voice call under a new random session id: one InitiateSession call, then
     * 15 UpdateSession calls of 6 s usage each, one second apart, for 90 s of reported usage in
     * total. The call blocks its thread for at least 15 s and returns the session id.
     */
    public String createAndUpdateSession(String tenant, String account, String destination) {
        // 生成唯一的会话ID
        String sessionId = UUID.randomUUID().toString();
        // The same UUID is used as both ID and OriginID, which ties the later updates to this
        // session.
        log.info("生成会话ID: {}", sessionId);
        // 1. 初始化会话
        Map<String, Object> initEvent = new HashMap<>();
        initEvent.put("ID", sessionId);
        initEvent.put("Tenant", tenant);
        initEvent.put("Account", account);
        initEvent.put("OriginID", sessionId);
        initEvent.put("Destination", destination);
        initEvent.put("ToR", "*voice");
        initEvent.put("RequestType", "*prepaid");
        initEvent.put("Category", "call");
        initEvent.put("Subject", account);
        initEvent.put("Source", "TEST");
        // Setup and answer times are epoch seconds sent as strings.
        initEvent.put("SetupTime", System.currentTimeMillis() / 1000 + "");
        initEvent.put("AnswerTime", System.currentTimeMillis() / 1000 + "");


        Map<String, Object> initArgs = new HashMap<>();
        initArgs.put("InitSession", true);
        initArgs.put("GetAttributes", true);
        initArgs.put("AllocateResources", false);
        initArgs.put("Tenant", tenant);
        initArgs.put("Event", initEvent);

        // Strict call, so an error reported at initiation throws before any update is sent.
        Map<String, Object> initResult = callCgRatesApiForResult("SessionSv1.InitiateSession", new Object[]{initArgs}, Map.class);
        log.info("会话初始化成功: {}", initResult);
        // 2. 更新会话计费
        for (int i = 0; i < 15; i++) {
            // Each update rebuilds the event with the same session id and a fresh timestamp.
            Map<String, Object> updateEvent = new HashMap<>();
            updateEvent.put("ID", sessionId);
            updateEvent.put("Tenant", tenant);
            updateEvent.put("Account", account);
            updateEvent.put("OriginID", sessionId);
            updateEvent.put("ToR", "*voice");
            updateEvent.put("RequestType", "*prepaid");
            // ForceDuration below goes with this fixed 6 s usage on every update.
            updateEvent.put("Usage", "6s");  // 使用时长6秒
            updateEvent.put("LastUsed", System.currentTimeMillis() / 1000 + "");
            updateEvent.put("Time", System.currentTimeMillis() / 1000 + "");
            updateEvent.put("Destination", destination);
            updateEvent.put("Category", "call");
            updateEvent.put("Subject", account);

            Map<String, Object> updateArgs = new HashMap<>();
            updateArgs.put("UpdateSession", true);
            updateArgs.put("ForceDuration", true);
            updateArgs.put("GetAttributes", false);
            updateArgs.put("Event", updateEvent);
            // Strict call, so a reported error on any update ends the loop and the method.
            Map<String, Object> updateResult = callCgRatesApiForResult("SessionSv1.UpdateSession", new Object[]{updateArgs}, Map.class);
            log.info("会话更新成功: {}", updateResult);
            try {
                // The one-second pause between updates makes up most of the method's run time.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Returned after the 15th update, with no further session call made here.
        return sessionId;
    }

    /**
     * Loads the default tariff plan, including the objects written by initCgConfig, and asks the
     * server to reload its caches and scheduler afterwards.
     */
    public void loadTariffPlanFromStorDb() {
        HashMap<String, Object> loadParams = new HashMap<>();
        loadParams.put("TPid", DEFAULT_TP_ID);
        loadParams.put("DryRun", false);
        // FlushDb is set to true and DryRun to false, so this is a real load rather than a
        // check-only run.
        loadParams.put("FlushDb", true);
        loadParams.put("Validate", true);
        Map<String, Object> apiOpts = new HashMap<String, Object>() {
            {
                // These options ask the server to reload its caches and its scheduler as part of
                // the load.
                put("*caches", "*reload");
                put("*scheduler", "*reload");
            }
        };
        loadParams.put("APIOpts", apiOpts);
        // The raw reply is only logged, so a failed load does not throw.
        String loadResult = callCgRatesApi("APIerSv1.LoadTariffPlanFromStorDb", new Object[]{loadParams}, String.class);
        log.info("LoadTariffPlanFromStorDb result - {}", loadResult);
    }
}
