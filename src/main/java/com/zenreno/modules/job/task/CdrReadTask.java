/*
 * Pulls call detail files from each tenant's FTP or SFTP server, stores the bills they hold and
 * then starts rating them. For each tenant it builds one FtpConfig, tests the connection and lists
 * Bill_*.bill files recursively. Files already recorded by name and checksum are dropped. Each
 * remaining file is downloaded, parsed, filtered and saved together with its file record, and its
 * numbers may become accounts. If any tenant had a new file, ProcessBillTask.run is called once at
 * the end.
 */
package com.zenreno.modules.job.task;

import com.zenreno.common.utils.BillTool;
import com.zenreno.common.utils.FtpUtils;
import com.zenreno.entity.Bill;
import com.zenreno.entity.Tenant;
import com.zenreno.service.BillService;
import com.zenreno.service.CgRatesService;
import com.zenreno.service.FileRecordService;
import com.zenreno.service.TenantService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

@Component("cdrReadTask")
public class CdrReadTask implements ITask {
    private static final Logger log = LoggerFactory.getLogger(CdrReadTask.class);
    @Autowired
    private TenantService tenantService;
    @Autowired
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Autowired
    private FileRecordService fileRecordService;
    @Autowired
    private BillService billService;
    @Resource
    private CgRatesService cgRatesService;
    @Autowired
    private ProcessBillTask processBillTask;

    @Override
    public void run(String params) {

        log.debug("开始读取话单数据");
        // 获取所有租户配置
        List<Tenant> tenants = tenantService.filePushList();
        // Becomes true once any tenant has at least one unrecorded file, whether or not that file
        // later parses or saves.
        boolean hasNewBill = false;
        for (Tenant tenant : tenants) {
            FtpUtils.FtpConfig ftpConfig = new FtpUtils.FtpConfig();
            ftpConfig.setProtocol(tenant.getProtocol());
            ftpConfig.setHost(tenant.getHost());
            ftpConfig.setPort(tenant.getPort());
            ftpConfig.setUsername(tenant.getUsername());
            ftpConfig.setPassword(tenant.getPassword());
            ftpConfig.setRemotePath(tenant.getPath());

            // A tenant whose server fails the connection test is logged and skipped, and the other
            // tenants still run.
            boolean connected = FtpUtils.testConnection(ftpConfig);
            if (!connected) {
                log.error("连接FTP/SFTP服务器失败: {}", tenant.getHost());
                continue;
            }
            // 获取所有Bill_*.bill文件
            log.debug("开始递归获取所有Bill_*.bill文件，路径: {}", tenant.getPath());
            List<FtpUtils.FileInfo> billFiles = FtpUtils.listFilesRecursively(ftpConfig, "Bill_*.bill");
            log.debug("找到{}个Bill_*.bill文件", billFiles.size());

            // 过滤已处理文件
            List<FtpUtils.FileInfo> filterByNameAndChecksums = fileRecordService.filterByNameAndChecksums(billFiles,
                    tenant.getTenant());
            log.debug("过滤后需要处理{}个新文件", filterByNameAndChecksums.size());

            hasNewBill = hasNewBill || !filterByNameAndChecksums.isEmpty();
            // 批量下载并解析文件内容
            for (FtpUtils.FileInfo fileInfo : filterByNameAndChecksums) {
                String filePath = fileInfo.getFullPath();
                // One FtpConfig is reused for every file of this tenant, so the base path is kept
                // here and restored in the finally block. Without that, the next file's
                // subdirectory would be appended to this one's.
                String originalPath = ftpConfig.getRemotePath();

                // 切换到文件所在的子目录，处理完成后恢复原路径
                if (!fileInfo.getSubPath().isEmpty()) {
                    // Joins the base path and the subdirectory with exactly one added slash: a
                    // base of /cdr or /cdr/ with subpath a/b gives /cdr/a/b either way.
                    String subDirPath = originalPath + (originalPath.endsWith("/") ? "" : "/")
                            + fileInfo.getSubPath();
                    ftpConfig.setRemotePath(subDirPath);
                }

                try {
                    // 下载到String
                    String fileContent = FtpUtils.downloadFileToString(ftpConfig, fileInfo.getName());
                    // Only bills whose caller access signaling equals 15 are kept. A file with
                    // none of these still gets its record saved below.
                    List<Bill> bills = BillTool.readBillFromString(fileContent).stream()
                            .filter(bill -> bill.getCallerAccessSignaling() == 15).collect(Collectors.toList());

                    bills.stream().forEach(bill -> {
                        bill.setTenant(tenant.getTenant());
                        bill.setOriginFilename(filePath);
                    });

                    String checksum = fileInfo.getChecksum();

                    // Bills are saved before the file record, so if the bill save throws, no
                    // record is written and the file passes the filter again on the next run.
                    billService.saveBillBatch(bills);
                    fileRecordService.saveOrUpdateRecord(filePath, checksum, tenant.getTenant());

                    // 提取并合并主叫和被叫号码（CalleeAccessSignaling为15）
                    List<String> callerNumbers = bills.stream().map(Bill::getCallerNumber).distinct()
                            .collect(Collectors.toList());

                    // Every kept bill adds its caller number, but callee numbers come only from
                    // bills whose callee signaling is also 15. The set then drops any number that
                    // appears on both sides.
                    List<String> calleeNumbers = bills.stream()
                            .filter(bill -> bill.getCalleeAccessSignaling() == 15).map(Bill::getCalleeNumber).distinct()
                            .collect(Collectors.toList());

                    Set<String> numberSet = new HashSet<>(callerNumbers);
                    numberSet.addAll(calleeNumbers);

                    Boolean createAccountByCdr = tenant.getCreateAccountByCdr();
                    if (createAccountByCdr) {
                        cgRatesService.saveCgRatesUser(numberSet, tenant);
                    }
                } catch (Exception e) {
                    // A failure on one file is logged with its path, and the loop moves on to the
                    // next file.
                    log.error("处理文件失败: {}", filePath, e);
                } finally {
                    ftpConfig.setRemotePath(originalPath);
                }
            }
        }

        if (hasNewBill) {
            // ProcessBillTask.run only hands work to the thread pool, so this call returns before
            // any bill is rated.
            processBillTask.run("");
        }
    }

    /**
     * Standalone entry point that parses one local bill file and logs how many records it holds;
     * run never calls it.
     */
    public static void main(String[] args) {
        List<Bill> bills = BillTool
                .readBillFromFile("D:\\download\\ftp-test\\20250702\\Bill__20250702_00000000.bill");
        log.info("bills size - {}", bills.size());
    }
}
