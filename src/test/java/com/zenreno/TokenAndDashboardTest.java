/*
 * Tests login tokens with the Redis switch on and off, the dashboard figures that CgRatesService
 * builds from CGRateS replies, session charging and the share of processed bills. Both token tests
 * run the shared tokenLifecycle. The Redis-off test sets the private field open of RedisUtils by
 * reflection and restores it in finally, because the bean is shared with other tests. The
 * dashboard test declares every CGRateS reply first, then reads each figure and checks it against
 * the declared data.
 */
package com.zenreno;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;

import com.zenreno.common.utils.R;
import com.zenreno.common.utils.RedisUtils;
import com.zenreno.modules.sys.service.SysUserTokenService;
import com.zenreno.service.BillService;
import com.zenreno.service.CgRatesService;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Jobs 12 and 13: login tokens with Redis on and off, and the dashboard figures.
 */
class TokenAndDashboardTest extends BaseTest {
    @Autowired
    private SysUserTokenService tokenService;
    @Autowired
    private RedisUtils redisUtils;
    @Autowired
    private CgRatesService cgRatesService;
    @Autowired
    private BillService billService;
    @Autowired
    private StringRedisTemplate redis;

    /**
     * For user 7, a token is created with code 0 and an expiry of 43200 seconds, which is 12
     * hours. It resolves to 7 until logout, and after logout it resolves to null.
     */
    private void tokenLifecycle() {
        R reply = tokenService.createToken(7);
        assertThat(reply.get("code")).isEqualTo(0);
        assertThat(reply.get("expire")).isEqualTo(43200);
        String token = (String) reply.get("token");
        assertThat(tokenService.getUserIdByToken(token)).isEqualTo(7L);
        tokenService.logout(7);
        assertThat(tokenService.getUserIdByToken(token)).isNull();
    }

    @Test
    void tokensWithRedisOn() {
        tokenLifecycle();
    }

    @Test
    void tokensWithRedisOff() {
        ReflectionTestUtils.setField(redisUtils, "open", false);
        try {
            tokenLifecycle();
            // With Redis off, the token is kept in sys_user_token. After logout the row is still
            // there while the token no longer resolves.
            assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM sys_user_token WHERE user_id = 7", Integer.class)).isEqualTo(1);
        } finally {
            ReflectionTestUtils.setField(redisUtils, "open", true);
        }
    }

    @Test
    void dashboardFiguresFollowCgrates() {
        // There are three CDRs: a1 at 10:05 with cost 1.5, a1 at 10:05 with cost -0.3, and a2 at
        // 23:00 with cost 2. Revenue is 1.5 + 2 = 3.50, so the negative cost is left out, while
        // call volume counts 2 calls at hour 10 and 1 call at hour 23.
        String today = LocalDate.now() + "T10:05:00+00:00";
        String cdrs = "[{\"Account\":\"a1\",\"AnswerTime\":\"" + today + "\",\"Cost\":1.5},{\"Account\":\"a1\",\"AnswerTime\":\"" + today + "\",\"Cost\":-0.3},"
                + "{\"Account\":\"a2\",\"AnswerTime\":\"" + LocalDate.now() + "T23:00:00+00:00\",\"Cost\":2}]";
        expectCall("ApierV1.GetAccountsCount", 1, "3");
        expectCall("CDRsV1.GetCDRs", 10, cdrs);
        expectCall("CoreSv1.Status", 1, "{\"Version\":\"v0.11\",\"Uptime\":\"1h2m3s\"}");
        // a1 and a2 are enabled and a3 is disabled. One CountCDRs call for a1 answers 4 and two
        // calls answer 0, which gives one active, one inactive and one disabled account.
        expectCall("APIerSv2.GetAccounts", 1, "[{\"ID\":\"t:a1\",\"Disabled\":false},{\"ID\":\"t:a2\",\"Disabled\":false},{\"ID\":\"t:a3\",\"Disabled\":true}]");
        expectCall("APIerSv2.CountCDRs", 1, "4", jsonPath("$.params[0].Accounts[0]").value("a1"));
        expectCall("APIerSv2.CountCDRs", 2, "0");

        assertThat(cgRatesService.getAccountStats().get("total")).isEqualTo(3);
        // Adds a session key so the active session count is above zero, and removes it in finally.
        redis.opsForValue().set("bms:session:active:dash-1", "{}");
        try {
            assertThat((Integer) cgRatesService.getActiveSessions().get("count")).isPositive();
        } finally {
            redis.delete("bms:session:active:dash-1");
        }
        assertThat(cgRatesService.getTodayRevenue().get("amount")).isEqualTo("3.50");
        assertThat(cgRatesService.getTotalRevenue().get("amount")).isEqualTo("3.50");
        Map<String, Object> status = cgRatesService.getSystemStatus();
        assertThat(status).containsEntry("status", "OK").containsEntry("version", "v0.11").containsEntry("uptime", "1h2m3s");

        List<Map<String, Object>> calls = (List<Map<String, Object>>) cgRatesService.getCallVolumeStats().get("data");
        assertThat(calls).hasSize(24);
        assertThat(calls.get(10)).containsEntry("time", "10:00").containsEntry("value", 2);
        assertThat(calls.get(23)).containsEntry("value", 1);

        List<Map<String, Object>> revenue = (List<Map<String, Object>>) cgRatesService.getRevenueStats().get("data");
        assertThat(revenue).hasSize(7);
        // The last of the seven entries is today. Its label is taken from the array using the ISO
        // weekday 1 to 7 minus one, and it holds the full 3.5.
        String[] days = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        assertThat(revenue.get(6)).containsEntry("day", days[LocalDate.now().getDayOfWeek().getValue() - 1]).containsEntry("value", 3.5);

        List<Map<String, Object>> accounts = (List<Map<String, Object>>) cgRatesService.getAccountStatusDistribution().get("data");
        assertThat(accounts).extracting(item -> item.get("name") + "=" + item.get("value")).containsExactly("活跃账户=1", "非活跃账户=1", "停用账户=1");
        cgrates.verify();
    }

    @Test
    void sessionIsChargedNinetySeconds() {
        // The test expects one InitiateSession call for a1 and 15 UpdateSession calls of 6s each,
        // which is 15 × 6 = 90 seconds charged.
        expectCall("SessionSv1.InitiateSession", 1, "{\"MaxUsage\":100}", jsonPath("$.params[0].Event.Account").value("a1"));
        expectCall("SessionSv1.UpdateSession", 15, "{\"MaxUsage\":100}", jsonPath("$.params[0].Event.Usage").value("6s"));
        String sessionId = cgRatesService.createAndUpdateSession("t", "a1", "1002");
        assertThat(sessionId).isNotBlank();
        cgrates.verify();
    }

    @Test
    void billDealPercentage() {
        jdbc.update("DELETE FROM tb_bill WHERE tenant = 'pct'");
        // With no bills the result is 0.00%. With one of three bills processed it is 1/3, given to
        // two decimals as 33.33%.
        assertThat(billService.billDealPercentage("pct")).isEqualTo("0.00%");
        jdbc.update("INSERT INTO tb_bill (tenant, processed) VALUES ('pct', 1), ('pct', 0), ('pct', 0)");
        assertThat(billService.billDealPercentage("pct")).isEqualTo("33.33%");
    }
}
