/*
 * MockMvc tests of the /cg Excel endpoints: the import template, account import and its refusals,
 * account export, CDR export and the per-account CDR summary. Each test recreates tenant xls1 and
 * builds or reads workbooks in memory with EasyExcel. CGRateS is stubbed with expectCall or
 * expectError, and verify then checks that every expected call was made.
 */
package com.zenreno;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.excel.EasyExcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.result.MockMvcResultMatchers;

/**
 * Job 4: account import and export, CDR export and the CDR summary.
 */
class ExcelTest extends BaseTest {
    /**
     * Four CDRs in this order: c1, c4 and c2 for account 3001, then c3 for 3002. Only c2 sets ToR,
     * and c3 has a negative cost.
     */
    private static final String CDRS = "[{\"CGRID\":\"c1\",\"Tenant\":\"xls1\",\"Account\":\"3001\",\"AnswerTime\":\"2026-12-17T10:00:00+08:00\",\"Usage\":\"1m30.5s\",\"Cost\":0.9},"
            + "{\"CGRID\":\"c4\",\"Tenant\":\"xls1\",\"Account\":\"3001\",\"AnswerTime\":\"2026-12-17T13:00:00+08:00\",\"Usage\":\"500ms\",\"Cost\":0},"
            + "{\"CGRID\":\"c2\",\"ToR\":\"*voice\",\"Tenant\":\"xls1\",\"Account\":\"3001\",\"AnswerTime\":\"2026-12-17T11:00:00+08:00\",\"Usage\":\"1h2m3s\",\"Cost\":37.23},"
            + "{\"CGRID\":\"c3\",\"Tenant\":\"xls1\",\"Account\":\"3002\",\"AnswerTime\":\"2026-12-17T12:00:00+08:00\",\"Usage\":\"42s\",\"Cost\":-1}]";

    @BeforeEach
    void addTenant() {
        // Deleting first makes the insert repeatable, so each test sees exactly one xls1 row.
        jdbc.update("DELETE FROM tb_tenant WHERE tenant = 'xls1'");
        jdbc.update("INSERT INTO tb_tenant (tenant, type, token) VALUES ('xls1', '0', 'x')");
    }

    private static byte[] xlsx(List<String> heads, List<List<Object>> rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // EasyExcel takes each head as a list of header rows, so each name becomes a one-element
        // list; rows follow in the order given.
        EasyExcel.write(out).head(heads.stream().map(Arrays::asList).collect(Collectors.toList())).sheet("s").doWrite(rows);
        return out.toByteArray();
    }

    /**
     * Every row of the first sheet, head included, as text.
     */
    private static List<List<String>> rows(byte[] xlsx) {
        // headRowNumber(0) treats no row as a header, so the head row comes back first. Each row
        // is a map from column index to cell text.
        List<Map<Integer, String>> rows = EasyExcel.read(new ByteArrayInputStream(xlsx)).headRowNumber(0).sheet().doReadSync();
        return rows.stream().map(row -> new ArrayList<>(row.values())).collect(Collectors.toList());
    }

    private byte[] download(org.springframework.test.web.servlet.RequestBuilder request) throws Exception {
        // Returns the body as it is, without checking the status.
        return mvc.perform(request).andReturn().getResponse().getContentAsByteArray();
    }

    @Test
    void templateHeadsFollowTheLanguage() throws Exception {
        // The language header picks the head texts, and the columns keep the same order in both
        // languages.
        assertThat(rows(download(get("/cg/importAccountTemplate").header("language", "en"))))
                .containsExactly(Arrays.asList("Tenant", "Account", "Balance", "Disabled"));
        assertThat(rows(download(get("/cg/importAccountTemplate").header("language", "zh-CN"))))
                .containsExactly(Arrays.asList("租户", "账户", "余额", "是否禁用"));
    }

    @Test
    void accountsImportFromEitherLanguage() throws Exception {
        expectCall("ApierV1.SetAccount", 1, "\"OK\"", jsonPath("$.params[0].Account").value("3001"), jsonPath("$.params[0].ExtraOptions.Disabled").value(false));
        expectCall("ApierV1.AddBalance", 1, "\"OK\"", jsonPath("$.params[0].Account").value("3001"), jsonPath("$.params[0].Value").value(10.5));
        expectCall("ApierV1.SetAccount", 1, "\"OK\"", jsonPath("$.params[0].Account").value("3002"), jsonPath("$.params[0].ExtraOptions.Disabled").value(true));
        expectCall("ApierV1.AddBalance", 1, "\"OK\"", jsonPath("$.params[0].Account").value("3002"), jsonPath("$.params[0].Value").value(2));
        // The English file lists Disabled first, so columns are matched by head text rather than
        // position. Each row becomes a SetAccount call with its Disabled flag, then an AddBalance
        // call with its balance.
        byte[] english = xlsx(Arrays.asList("Disabled", "Tenant", "Account", "Balance"), Arrays.asList(Arrays.asList(false, "xls1", "3001", 10.5)));
        byte[] chinese = xlsx(Arrays.asList("租户", "账户", "余额", "是否禁用"), Arrays.asList(Arrays.asList("xls1", "3002", 2, true)));
        for (byte[] file : Arrays.asList(english, chinese)) {
            mvc.perform(multipart("/cg/importAccount").file(new MockMultipartFile("file", "a.xlsx", null, file)))
                    .andExpect(MockMvcResultMatchers.jsonPath("$.code").value(0));
        }
        cgrates.verify();
    }

    @Test
    void importRefusals() throws Exception {
        byte[] unknownTenant = xlsx(Arrays.asList("Tenant", "Account", "Balance", "Disabled"), Arrays.asList(Arrays.asList("nowhere", "1", 1, false)));
        mvc.perform(multipart("/cg/importAccount").file(new MockMultipartFile("file", "a.xlsx", null, unknownTenant)).header("language", "en"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.msg").value("Tenant does not exist: nowhere"));
        mvc.perform(multipart("/cg/importAccount").file(new MockMultipartFile("file", "a.txt", null, "x".getBytes())).header("language", "en"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.msg").value("Please upload an xlsx or xls file"));
        byte[] headsOnly = xlsx(Arrays.asList("Tenant", "Account", "Balance", "Disabled"), new ArrayList<>());
        // Sent without a language header, so the refusal comes back in Chinese.
        mvc.perform(multipart("/cg/importAccount").file(new MockMultipartFile("file", "a.xlsx", null, headsOnly)))
                .andExpect(MockMvcResultMatchers.jsonPath("$.msg").value("文件中没有账户数据"));
        // 一个账户创建失败：其余账户照常创建，回复列出失败的账户
        expectError("SERVER_ERROR", jsonPath("$.params[0].Account").value("3003"));
        // The single error answers the SetAccount call for 3003, so no AddBalance call is expected
        // for it. 3004 gets both calls, and the reply names the failed account as tenant:account.
        expectCall("ApierV1.SetAccount", 1, "\"OK\"", jsonPath("$.params[0].Account").value("3004"));
        expectCall("ApierV1.AddBalance", 1, "\"OK\"", jsonPath("$.params[0].Account").value("3004"));
        byte[] twoAccounts = xlsx(Arrays.asList("Tenant", "Account", "Balance", "Disabled"), Arrays.asList(Arrays.asList("xls1", "3003", 1, false), Arrays.asList("xls1", "3004", 1, false)));
        mvc.perform(multipart("/cg/importAccount").file(new MockMultipartFile("file", "a.xlsx", null, twoAccounts)).header("language", "en"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.msg").value("These accounts could not be created: xls1:3003"));
        cgrates.verify();
    }

    @Test
    void accountsExportWithTheirBalances() throws Exception {
        expectCall("APIerSv2.GetAccounts", 1, "[{\"ID\":\"xls1:3001\",\"Disabled\":false,\"BalanceMap\":{\"*monetary\":[{\"Value\":10.5},{\"Value\":0.004}]}},"
                + "{\"ID\":\"xls1:3002\",\"Disabled\":true}]");
        // Balances are summed and shown with two decimals, so 10.5 + 0.004 = 10.504 gives 10.50.
        // An account with no BalanceMap shows 0.00, and tenant and account come from the ID split
        // at the colon.
        assertThat(rows(download(get("/cg/exportAccount").header("language", "en")))).containsExactly(
                Arrays.asList("Tenant", "Account", "Balance", "Disabled"),
                Arrays.asList("xls1", "3001", "10.50", "false"),
                Arrays.asList("xls1", "3002", "0.00", "true"));
    }

    @Test
    void cdrsExportAndSummary() throws Exception {
        // Two calls, one for the export and one for the summary, both filtered to tenant xls1.
        expectCall("APIerSv2.GetCDRs", 2, CDRS, jsonPath("$.params[0].tenants[0]").value("xls1"));
        List<List<String>> rows = rows(download(post("/cg/exportCDRs").header("language", "en").contentType(MediaType.APPLICATION_JSON).content("{\"tenants\":[\"xls1\"]}")));
        assertThat(rows.get(0)).contains("CGRID", "Account", "Answer Time", "Usage", "Cost");
        assertThat(rows).hasSize(5);
        // A head row plus four CDRs; row 3 is c2 because the export keeps the order c1, c4, c2.
        assertThat(rows.get(3)).contains("c2", "*voice", "3001", "1h2m3s", "37.23");

        // The expected 1h3m33s equals 90 + 0 + 3723 seconds, each usage with its fraction of a
        // second dropped; the exact sum would be 3814 s, or 1h3m34s. Cost is 0.9 + 0 + 37.23 =
        // 38.13. The second account's cost is 0, although its only CDR, c3, has cost -1.
        mvc.perform(post("/cg/cdrSummary").contentType(MediaType.APPLICATION_JSON).content("{\"tenants\":[\"xls1\"]}"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.data[0].account").value("3001"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.data[0].usage").value("1h3m33s"))
                .andExpect(MockMvcResultMatchers.jsonPath("$.data[0].cost").value(38.13))
                .andExpect(MockMvcResultMatchers.jsonPath("$.data[1].cost").value(0));
        cgrates.verify();
    }
}
