/*
 * Integration tests for bill reading and processing. Before each test, scheduled job 1 is
 * cancelled and rows of tenants named bill_… are deleted. The end-to-end test starts embedded FTP
 * and SFTP servers on local ports and registers tenants that point at them. It runs CdrReadTask,
 * polls until bills are marked processed, and checks the mocked CGRateS calls and the stored rows.
 * The error test inserts bills directly and runs ProcessBillTask. record, bcd and file build the
 * binary records that BillTool parses.
 */
package com.zenreno;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;

import com.zenreno.common.utils.BillTool;
import com.zenreno.common.utils.DateUtils;
import com.zenreno.entity.Bill;
import com.zenreno.modules.job.task.CdrReadTask;
import com.zenreno.modules.job.task.ProcessBillTask;
import com.zenreno.modules.job.utils.ScheduleJobRunner;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Jobs 6 and 7: bill files from FTP and SFTP servers to CGRateS, and BillTool's rules.
 */
class BillTaskTest extends BaseTest {
    @Autowired
    private CdrReadTask cdrReadTask;
    @Autowired
    private ProcessBillTask processBillTask;
    @Autowired
    private ScheduleJobRunner scheduleJobRunner;

    /**
     * A fresh directory per test, holding both server roots, the FTP users file and the SSH host
     * key.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void clean() {
        // 测试期间不让定时的话单读取（任务1）同时运行
        scheduleJobRunner.cancel(1L);
        // Deleting by the bill_ prefix leaves other tenants' rows in these tables alone.
        for (String table : Arrays.asList("tb_tenant", "tb_bill", "tb_file_record", "tp_account_actions")) {
            jdbc.update("DELETE FROM " + table + " WHERE tenant LIKE 'bill_%'");
        }
    }

    /**
     * One 240-byte record: answered 2026-12-17 10:00:00, numbers in BCD, trunks unset.
     */
    static byte[] record(int serial, String caller, String callee, int signaling, int duration) {
        // Layout as BillTool reads it: little-endian serial at 0 and duration at 23, and six
        // answer-time bytes from 11. BCD caller is at 29, callee at 48 and original called number
        // at 172. Trunk pairs are at 77-78 and 83-84, both 0xFF here so they read as unset, and
        // signaling is at 90. Every other byte stays zero.
        byte[] b = new byte[240];
        ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).putInt(0, serial).putInt(23, duration);
        System.arraycopy(new byte[]{26, 12, 17, 10, 0, 0}, 0, b, 11, 6);
        bcd(b, 29, caller);
        bcd(b, 48, callee);
        bcd(b, 172, "");
        b[77] = b[78] = b[83] = b[84] = (byte) 0xFF;
        b[90] = (byte) signaling;
        return b;
    }

    static void bcd(byte[] b, int offset, String digits) {
        // Pre-fills 17 bytes with 0xFF, so a number ends at the first F nibble. Each even-indexed
        // digit goes into a byte's high nibble with F below it, and the next digit replaces that
        // F. For example, "10086" gives 0x10, 0x08, 0x6F, then 0xFF. An empty string leaves all 17
        // bytes 0xFF and reads back as an empty number.
        Arrays.fill(b, offset, offset + 17, (byte) 0xFF);
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            int index = offset + i / 2;
            b[index] = (byte) (i % 2 == 0 ? (digit << 4) | 0x0F : (b[index] & 0xF0) | digit);
        }
    }

    static byte[] file(byte[]... records) {
        // Each record must be exactly 240 bytes, since a longer one overflows the buffer.
        ByteBuffer buffer = ByteBuffer.allocate(records.length * 240);
        Arrays.stream(records).forEach(buffer::put);
        return buffer.array();
    }

    @Test
    void billToolRules() {
        byte[] first = record(1, "8613800", "10086", 0xFF, 90);
        first[4] = (byte) 0x83;
        first[9] = (byte) 0x92;
        // Little-endian 0x34, 0x12 is 0x1234, which is 4660, the incoming trunk expected below.
        first[77] = 0x34;
        first[78] = 0x12;
        // Two records take 480 bytes, so padding to 500 adds a 20-byte zero tail, yet only two
        // bills come back. ISO-8859-1 maps each byte to one char, so the string keeps the bytes
        // unchanged.
        byte[] content = Arrays.copyOf(file(first, record(2, "1", "2", 0x1F, 5)), 500);
        List<Bill> bills = BillTool.readBillFromString(new String(content, StandardCharsets.ISO_8859_1));

        assertThat(bills).hasSize(2);
        Bill bill = bills.get(0);
        assertThat(bill.getExceptionFlag()).isEqualTo((byte) 1);
        assertThat(bill.getBillType()).isEqualTo((byte) 3);
        assertThat(bill.getTestCallFlag()).isEqualTo((byte) 1);
        assertThat(bill.getValidityFlag()).isEqualTo((byte) 1);
        assertThat(bill.getPartialRecordIndication()).isEqualTo((byte) 2);
        assertThat(bill.getCallerNumber()).isEqualTo("8613800");
        assertThat(bill.getCalleeNumber()).isEqualTo("10086");
        assertThat(bill.getOriginalCalledNumber()).isEmpty();
        assertThat(bill.getDuration()).isEqualTo(90);
        assertThat(bill.getIncomingTrunkNumber()).isEqualTo(4660);
        assertThat(bill.getOutgoingTrunkNumber()).isNull();
        // Signaling 0x1F splits into callee 1 from the high nibble and caller 15 from the low
        // nibble.
        assertThat(bills.get(1).getCalleeAccessSignaling()).isEqualTo((byte) 1);
        assertThat(bills.get(1).getCallerAccessSignaling()).isEqualTo((byte) 15);
    }

    private static int freePort() throws Exception {
        // Port 0 makes the OS pick a free port, and its number is returned after the socket
        // closes.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private void addTenant(String tenant, String protocol, int port, String path) {
        // The tenant is enabled, with a host and the user bill and password pw that both servers
        // accept.
        jdbc.update("INSERT INTO tb_tenant (tenant, type, token, enable, protocol, host, port, username, password, path, create_account_by_cdr) "
                + "VALUES (?, '1', 't', 1, ?, '127.0.0.1', ?, 'bill', 'pw', ?, 1)", tenant, protocol, port, path);
    }

    private int count(String sql) {
        return jdbc.queryForObject(sql, Integer.class);
    }

    private void awaitProcessed(int bills) throws InterruptedException {
        // Processing finishes asynchronously, so this polls every 100 ms for about 10 seconds. The
        // final check needs an exact count, so extra processed bills also fail.
        for (int i = 0; i < 100 && count("SELECT COUNT(*) FROM tb_bill WHERE tenant LIKE 'bill_%' AND processed = 1") < bills; i++) {
            Thread.sleep(100);
        }
        assertThat(count("SELECT COUNT(*) FROM tb_bill WHERE tenant LIKE 'bill_%' AND processed = 1")).isEqualTo(bills);
    }

    @Test
    void billFilesFromFtpAndSftpReachCgrates() throws Exception {
        Path ftpRoot = Files.createDirectories(dir.resolve("ftp/sub"));
        Path sftpRoot = Files.createDirectories(dir.resolve("sftp/bills"));
        // ftpRoot is the sub directory, so Bill_1 lands in the FTP home and Bill_2 one level down.
        // other.txt gets no file record.
        Files.write(ftpRoot.resolve("../Bill_1.bill"), file(record(1, "2001", "2002", 0xFF, 60), record(2, "2003", "999", 0x0F, 30)));
        Files.write(ftpRoot.resolve("Bill_2.bill"), file(record(3, "2001", "2004", 0xFF, 10)));
        Files.write(ftpRoot.resolve("other.txt"), new byte[]{1});
        // Only the first two SFTP records reach tb_bill; the third, with signaling 0x0E, does not.
        Files.write(sftpRoot.resolve("Bill_9.bill"), file(record(4, "3001", "3002", 0xFF, 5), record(5, "3003", "3004", 0xFF, 7), record(6, "3005", "3006", 0x0E, 9)));

        BaseUser user = new BaseUser();
        user.setName("bill");
        user.setPassword("pw");
        // With the FTP home at dir/ftp, tenant path / covers both bill files, recorded as
        // /Bill_1.bill and /sub/Bill_2.bill.
        user.setHomeDirectory(dir.resolve("ftp").toString());
        PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
        userManagerFactory.setFile(Files.createFile(dir.resolve("users.properties")).toFile());
        FtpServerFactory ftpServerFactory = new FtpServerFactory();
        ftpServerFactory.setUserManager(userManagerFactory.createUserManager());
        ftpServerFactory.getUserManager().save(user);
        ListenerFactory listenerFactory = new ListenerFactory();
        int ftpPort = freePort();
        listenerFactory.setPort(ftpPort);
        ftpServerFactory.addListener("default", listenerFactory.createListener());
        FtpServer ftp = ftpServerFactory.createServer();
        ftp.start();

        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("host.ser")));
        sshd.setPasswordAuthenticator((name, password, session) -> "bill".equals(name) && "pw".equals(password));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // With the SFTP root at dir/sftp, tenant path /bills reaches Bill_9.bill.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(dir.resolve("sftp")));
        sshd.start();
        try {
            addTenant("bill_ftp", "ftp", ftpPort, "/");
            addTenant("bill_sftp", "sftp", sshd.getPort(), "/bills");
            // Nothing listens on this fresh port, so this tenant's connection fails while the
            // other two tenants are still read.
            addTenant("bill_down", "ftp", freePort(), "/");
            expectCall("APIerSv1.LoadAccountActions", 2, "\"OK\"", jsonPath("$.params[0].Tenant").value("bill_ftp"));
            expectCall("APIerSv1.LoadAccountActions", 1, "\"OK\"", jsonPath("$.params[0].Tenant").value("bill_sftp"));
            // Duration 60 is sent as usage 60 000 000 000, which is 60 seconds in nanoseconds. The
            // remaining four CDRs match the generic expectation.
            expectCall("CDRsV1.ProcessCDR", 1, "\"OK\"", jsonPath("$.params[0].account").value("2001"), jsonPath("$.params[0].usage").value(60_000_000_000L),
                    jsonPath("$.params[0].answerTime").value(DateUtils.getZonedDateTimeFormat(LocalDateTime.of(2026, 12, 17, 10, 0))));
            expectCall("CDRsV1.ProcessCDR", 4, "\"OK\"");

            cdrReadTask.run("");
            awaitProcessed(5);
            cgrates.verify();
            assertThat(jdbc.queryForList("SELECT CONCAT(tenant, ' ', caller_number, ' ', callee_number) FROM tb_bill WHERE tenant LIKE 'bill_%' ORDER BY serial_number", String.class))
                    .containsExactly("bill_ftp 2001 2002", "bill_ftp 2003 999", "bill_ftp 2001 2004", "bill_sftp 3001 3002", "bill_sftp 3003 3004");
            assertThat(jdbc.queryForList("SELECT name FROM tb_file_record WHERE tenant LIKE 'bill_%'", String.class))
                    .containsExactlyInAnyOrder("/Bill_1.bill", "/sub/Bill_2.bill", "/bills/Bill_9.bill");
            // 2001 calls from both files but appears once, and callee 999 gets no account action.
            assertThat(jdbc.queryForList("SELECT account FROM tp_account_actions WHERE tenant = 'bill_ftp' ORDER BY account", String.class))
                    .containsExactly("2001", "2002", "2003", "2004");

            // 再次读取：没有新文件；内容变化的文件重新读取
            bindCgrates();
            // bindCgrates left a fresh mock with no expectations, so any CGRateS call here would
            // fail. The count checked right after run stays 5 because every path and checksum is
            // already recorded.
            cdrReadTask.run("");
            assertThat(count("SELECT COUNT(*) FROM tb_bill WHERE tenant LIKE 'bill_%'")).isEqualTo(5);
            // New content changes Bill_2's checksum under the same path, so the next run reads it
            // again and processes one more bill.
            Files.write(ftpRoot.resolve("Bill_2.bill"), file(record(7, "2005", "2006", 0xFF, 10)));
            expectCall("APIerSv1.LoadAccountActions", 1, "\"OK\"");
            expectCall("CDRsV1.ProcessCDR", 1, "\"OK\"");
            cdrReadTask.run("");
            awaitProcessed(6);
            cgrates.verify();
        } finally {
            // These run in finally, so a failed assertion still stops both servers.
            ftp.stop();
            sshd.stop();
        }
    }

    @Test
    void failedCdrKeepsTheBillUnprocessedWithItsError() throws Exception {
        addTenant("bill_err", "ftp", 1, "/");
        // 第2张话单的月份无效：它记下错误，同批其余话单照常处理
        jdbc.update("INSERT INTO tb_bill (tenant, serial_number, caller_number, callee_number, answer_year, answer_month, answer_day, duration) "
                + "VALUES ('bill_err', 1, '1', '2', 26, 12, 17, 3), ('bill_err', 2, '2', '2', 26, 13, 17, 3), ('bill_err', 3, '3', '2', 26, 12, 17, 3)");
        // Bill 1 gets a JSON-RPC error, and bill 2 never reaches CGRateS because month 13 cannot
        // form a date. Bill 3 succeeds.
        expectError("SERVER_ERROR", jsonPath("$.params[0].account").value("1"));
        expectCall("CDRsV1.ProcessCDR", 1, "\"OK\"", jsonPath("$.params[0].account").value("3"));
        processBillTask.run("");
        // Every row, including the successful one, ends with a non-null error, so waiting for
        // three rows covers all outcomes.
        for (int i = 0; i < 100 && count("SELECT COUNT(*) FROM tb_bill WHERE tenant = 'bill_err' AND error IS NOT NULL") < 3; i++) {
            Thread.sleep(100);
        }
        cgrates.verify();
        // CONCAT yields NULL when any argument is NULL, so "1 " shows that the processed bill's
        // error is an empty string. The other two bills stay unprocessed, each with its message.
        assertThat(jdbc.queryForList("SELECT CONCAT(processed, ' ', error) FROM tb_bill WHERE tenant = 'bill_err' ORDER BY serial_number", String.class))
                .containsExactly("0 SERVER_ERROR", "0 Invalid value for MonthOfYear (valid values 1 - 12): 13", "1 ");
    }
}
