/*
 * MockMvc tests for the tenant endpoints and the PBX endpoints under /cg. addTenant resets tenants
 * pbx1 (type 0, auto delete on) and pbx2 (type 1) before every test and clears pbx1's and pbx2's
 * account actions. Signed /cg requests carry token, date and pbx, where the token is the MD5 of
 * the tenant's stored token followed by the date; signed builds these bodies. Calls to CGRateS are
 * declared with expectCall or expectError and checked with cgrates.verify, and Redis keys are set
 * or read directly to arrange state and to observe side effects.
 */
package com.zenreno;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.crypto.digest.DigestUtil;

import java.util.concurrent.TimeUnit;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.match.MockRestRequestMatchers;
import org.springframework.test.web.servlet.ResultActions;


/**
 * Jobs 1 to 3 and 5: the tenant endpoints, the PBX calls under /cg and the CGRateS pass-through.
 */
class TenantAndPbxTest extends BaseTest {
    private static final String DATE = "20261217";
    /**
     * The MD5 hex of the stored token 'abc' followed by DATE. Both inserted tenants store 'abc',
     * so one value signs requests for either of them.
     */
    private static final String TOKEN = DigestUtil.md5Hex("abc" + DATE);

    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private RedisTemplate<String, Object> cgratesRedisTemplate;

    @BeforeEach
    void addTenant() {
        // pbx3 is deleted as well, because the save test creates it and a failed run could leave
        // it behind.
        jdbc.update("DELETE FROM tb_tenant WHERE tenant IN ('pbx1', 'pbx2', 'pbx3')");
        jdbc.update("DELETE FROM tp_account_actions WHERE tenant IN ('pbx1', 'pbx2')");
        jdbc.update("INSERT INTO tb_tenant (tenant, type, token, enable, auto_delete) VALUES ('pbx1', '0', 'abc', 1, 1), ('pbx2', '1', 'abc', 1, 0)");
    }

    private ResultActions postJson(String url, String body) throws Exception {
        return mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Builds the JSON body by string concatenation without escaping. When rest is not empty it
     * must begin with a comma, because it is appended after the pbx field.
     */
    private String signed(String pbx, String rest) {
        return "{\"token\":\"" + TOKEN + "\",\"date\":\"" + DATE + "\",\"pbx\":\"" + pbx + "\"" + rest + "}";
    }

    @Test
    void tenantsAreSavedListedDisabledAndDeleted() throws Exception {
        // The test expects saving the type 0 tenant pbx3 to make the three Set calls and deleting
        // it to make the three Remove calls, each once. The method names must match exactly,
        // including their mixed prefixes.
        expectCall("ApierV1.SetTPCharger", 1, "\"OK\"");
        expectCall("APIerSv1.SetTPResource", 1, "\"OK\"");
        expectCall("APIerSv1.SetTPRouteProfile", 1, "\"OK\"");
        expectCall("APIerSv1.RemoveTPCharger", 1, "\"OK\"");
        expectCall("APIerSv1.RemoveTPResource", 1, "\"OK\"");
        expectCall("APIerSv1.RemoveTPRouteProfile", 1, "\"OK\"");
        postJson("/tenant/save", "{\"tenant\":\"pbx3\",\"type\":\"0\",\"token\":\"t\",\"enable\":true}").andExpect(jsonPath("$.code").value(0));
        Long id = jdbc.queryForObject("SELECT id FROM tb_tenant WHERE tenant = 'pbx3'", Long.class);

        mvc.perform(get("/tenant/list").param("page", "1").param("limit", "100")).andExpect(jsonPath("$.page.list[?(@.tenant == 'pbx3')]").exists());
        mvc.perform(get("/tenant/info/" + id)).andExpect(jsonPath("$.tenant.tenant").value("pbx3"));
        mvc.perform(get("/tenant/allList")).andExpect(jsonPath("$.data[?(@.tenant == 'pbx3')].type").value("0"));
        mvc.perform(get("/tenant/enableList")).andExpect(jsonPath("$.data[?(@.tenant == 'pbx3')]").exists());
        // The body is a JSON array of ids. Once the tenant is disabled it still exists but drops
        // out of enableList.
        postJson("/tenant/status/false", "[" + id + "]").andExpect(jsonPath("$.code").value(0));
        mvc.perform(get("/tenant/enableList")).andExpect(jsonPath("$.data[?(@.tenant == 'pbx3')]").doesNotExist());

        postJson("/tenant/delete", "[" + id + "]").andExpect(jsonPath("$.code").value(0));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM tb_tenant WHERE tenant = 'pbx3'", Integer.class)).isZero();
        cgrates.verify();
    }

    @Test
    void blankTenantIsRefusedInTheRequestLanguage() throws Exception {
        // With no language given, the message is the default-language text. A language header or a
        // lang parameter switches it to English, and a tenant made only of whitespace counts as
        // blank.
        postJson("/tenant/save", "{}").andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("租户不能为空"));
        mvc.perform(post("/tenant/save").header("language", "en").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.msg").value("Tenant must not be blank"));
        mvc.perform(post("/tenant/save").param("lang", "en").contentType(MediaType.APPLICATION_JSON).content("{\"tenant\":\" \"}"))
                .andExpect(jsonPath("$.msg").value("Tenant must not be blank"));
    }

    @Test
    void tokenCheckRefusals() throws Exception {
        // A missing date and a blank pbx give the parameter error. That the blank pbx fails there
        // rather than with "not found" shows the parameters are checked before the tenant is
        // looked up. An unknown pbx gives "pbx sign not found", and a wrong token is caught last.
        postJson("/cg/ping", "{\"token\":\"" + TOKEN + "\",\"pbx\":\"pbx1\"}").andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("param is not valid"));
        postJson("/cg/ping", signed(" ", "")).andExpect(jsonPath("$.msg").value("param is not valid"));
        postJson("/cg/ping", signed("nobody", "")).andExpect(jsonPath("$.msg").value("pbx sign not found"));
        postJson("/cg/ping", "{\"token\":\"bad\",\"date\":\"" + DATE + "\",\"pbx\":\"pbx1\"}").andExpect(jsonPath("$.msg").value("token is not valid"));
    }

    @Test
    void pingMarksThePbxOnline() throws Exception {
        redis.delete("bms:pbx:status:pbx1");
        postJson("/cg/ping", signed("pbx1", "")).andExpect(jsonPath("$.code").value(0));
        // Ping sets the status key with an expiry. The remaining time must be between 1 and 32
        // seconds.
        assertThat(redis.getExpire("bms:pbx:status:pbx1", TimeUnit.SECONDS)).isBetween(1L, 32L);
    }

    @Test
    void sessionIsListedWithItsCostThenEndedByItsCdr() throws Exception {
        // Answered 30 s earlier, so the usage worked out at request time is 30s or 31s. GetCost
        // must receive that usage, and its cost of 0.3 is reported as maxCostSoFar. The later
        // processCDR call must remove the session's Redis key and forward the CDR once.
        long answered = System.currentTimeMillis() - 30_000;
        postJson("/cg/sessionStartInfo", signed("pbx1", ",\"cgSession\":{\"CGRID\":\"sess-1\",\"Account\":\"1001\",\"Subject\":\"1001\","
                + "\"Destination\":\"1002\",\"Tenant\":\"pbx1\",\"AnswerTime\":" + answered + "}")).andExpect(jsonPath("$.code").value(0));
        expectCall("APIerSv1.GetCost", 1, "{\"Cost\":0.3}", MockRestRequestMatchers.jsonPath("$.params[0].Usage", Matchers.matchesPattern("3[01]s")));
        expectCall("CDRsV1.ProcessCDR", 1, "\"OK\"");
        postJson("/cg/SessionSv1.GetActiveSessions", "{}")
                .andExpect(jsonPath("$.data[?(@.cgrid == 'sess-1')].usage", Matchers.contains(Matchers.matchesPattern("3[01]s"))))
                .andExpect(jsonPath("$.data[?(@.cgrid == 'sess-1')].maxCostSoFar").value(0.3));

        postJson("/cg/processCDR", signed("pbx1", ",\"params\":{\"CGRID\":\"sess-1\",\"Account\":\"1001\",\"Usage\":\"31s\"}"))
                .andExpect(jsonPath("$.code").value(0));
        assertThat(redis.hasKey("bms:session:active:sess-1")).isFalse();
        cgrates.verify();
    }

    @Test
    void maxSessionTimeAnswersCgratesFigureOrError() throws Exception {
        // Account 1001 receives the figure from CGRateS as-is. For account 9, the CGRateS error is
        // returned with the prefix "CGRates request failed: ".
        expectCall("Responder.GetMaxSessionTime", 1, "500000000000", MockRestRequestMatchers.jsonPath("$.params[0].Account").value("1001"));
        expectError("ACCOUNT_NOT_FOUND", MockRestRequestMatchers.jsonPath("$.params[0].Account").value("9"));
        postJson("/cg/maxSessionTime", signed("pbx1", ",\"params\":{\"Tenant\":\"pbx1\",\"Account\":\"1001\"}"))
                .andExpect(jsonPath("$.data").value("500000000000"));
        postJson("/cg/maxSessionTime", signed("pbx1", ",\"params\":{\"Tenant\":\"pbx1\",\"Account\":\"9\"}"))
                .andExpect(jsonPath("$.msg").value("CGRates request failed: ACCOUNT_NOT_FOUND"));
    }

    @Test
    void whiteListSyncRemovesUnlistedAccountsAndStoresNewOnes() throws Exception {
        // Redis holds accounts 1001 and 1002 and the list is 1002,1003, so 1001 is the unlisted
        // account. The test expects two RemoveAccount calls for 1001 and two LoadAccountActions
        // calls, one of each per sync, and the table ends with exactly 1002 and 1003.
        cgratesRedisTemplate.opsForValue().set("acc_pbx1:1001", "{}");
        cgratesRedisTemplate.opsForValue().set("acc_pbx1:1002", "{}");
        try {
            expectCall("ApierV2.RemoveAccount", 2, "\"OK\"", MockRestRequestMatchers.jsonPath("$.params[0].Account").value("1001"));
            expectCall("APIerSv1.LoadAccountActions", 2, "\"OK\"");
            postJson("/cg/syncAccount", signed("pbx1", ",\"numbers\":\"1002,1003\"")).andExpect(jsonPath("$.code").value(0));
            // 再次同步不产生重复行
            postJson("/cg/syncAccount", signed("pbx1", ",\"numbers\":\"1002,1003\"")).andExpect(jsonPath("$.code").value(0));
            cgrates.verify();
            assertThat(jdbc.queryForList("SELECT account FROM tp_account_actions WHERE tenant = 'pbx1' ORDER BY account", String.class))
                    .containsExactly("1002", "1003");
        } finally {
            cgratesRedisTemplate.delete(java.util.Arrays.asList("acc_pbx1:1001", "acc_pbx1:1002"));
        }
        // 黑名单没有号码时什么也不做
        postJson("/cg/syncAccount", signed("pbx2", ",\"numbers\":\"\"")).andExpect(jsonPath("$.code").value(0));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM tp_account_actions WHERE tenant = 'pbx2'", Integer.class)).isZero();
    }

    @Test
    void passThroughAndAccountKeywordFilter() throws Exception {
        // The keyword '61' matches only the key for 8613, so the test expects 8613 to be sent as
        // AccountIDs. The keyword 'none' matches nothing, so the result is empty; only one
        // GetAccounts call is expected, which means the second request does not reach CGRateS.
        // CoreSv1.Status is forwarded unchanged.
        cgratesRedisTemplate.opsForValue().set("acc_pbx1:8613", "{}");
        cgratesRedisTemplate.opsForValue().set("acc_pbx1:777", "{}");
        try {
            expectCall("APIerSv2.GetAccounts", 1, "[]", MockRestRequestMatchers.jsonPath("$.params[0].AccountIDs").value("8613"));
            expectCall("CoreSv1.Status", 1, "{\"Version\":\"v1\"}");
            postJson("/cg/APIerSv2.GetAccounts", "{\"params\":[{\"Tenant\":\"pbx1\",\"keyword\":\"61\"}]}").andExpect(jsonPath("$.error").isEmpty());
            postJson("/cg/APIerSv2.GetAccounts", "{\"params\":[{\"Tenant\":\"pbx1\",\"keyword\":\"none\"}]}").andExpect(jsonPath("$.result").isEmpty());
            postJson("/cg/CoreSv1.Status", "{\"params\":[{}]}").andExpect(jsonPath("$.result.Version").value("v1"));
            cgrates.verify();
        } finally {
            cgratesRedisTemplate.delete(java.util.Arrays.asList("acc_pbx1:8613", "acc_pbx1:777"));
        }
    }

    @Test
    void actionPlansAndStatIds() throws Exception {
        // Only account 1001 is listed, so it alone gets AP_1 and 1002 keeps a null tag; one tariff
        // plan reload is expected. ST_1 appears twice and ST_3 belongs to another tpid, so the
        // default tpid yields 2 distinct ids, and an unknown tpid yields none.
        jdbc.update("INSERT INTO tp_account_actions (tpid, loadid, tenant, account) VALUES ('default', 'default', 'pbx1', '1001'), ('default', 'default', 'pbx1', '1002')");
        jdbc.update("DELETE FROM tp_stats WHERE tenant = 'pbx1'");
        jdbc.update("INSERT INTO tp_stats (tpid, tenant, id) VALUES ('default', 'pbx1', 'ST_1'), ('default', 'pbx1', 'ST_1'), ('default', 'pbx1', 'ST_2'), ('other', 'pbx1', 'ST_3')");
        expectCall("APIerSv1.LoadTariffPlanFromStorDb", 1, "\"OK\"");
        postJson("/accountAction/setActionPlans", "{\"accounts\":[\"1001\"],\"tenant\":\"pbx1\",\"tpid\":\"default\",\"actionPlanIDs\":\"AP_1\"}")
                .andExpect(jsonPath("$.code").value(0));
        cgrates.verify();
        assertThat(jdbc.queryForList("SELECT CONCAT(account, '=', IFNULL(action_plan_tag, '')) FROM tp_account_actions WHERE tenant = 'pbx1' ORDER BY account", String.class))
                .containsExactly("1001=AP_1", "1002=");
        postJson("/cg/APIerSv1.GetTPStatIDs", "{\"TPid\":\"default\",\"Tenant\":\"pbx1\"}").andExpect(jsonPath("$.data.length()").value(2));
        postJson("/cg/APIerSv1.GetTPStatIDs", "{\"TPid\":\"none\",\"Tenant\":\"pbx1\"}").andExpect(jsonPath("$.data").isEmpty());
    }
}
