/*
 * Backs up part of the cgrates database with mysqldump into a timestamped .sql file under
 * /bms/backup and records it through SysBackupRecordService. It restores a recorded file with the
 * mysql client and then reloads the tariff plan through CgRatesService. Both commands run under
 * bash -c so the shell handles the > and < redirections, and both pass the password in MYSQL_PWD.
 * The backup schedule is a ScheduleJobEntity found by the bean name from BackupSettingVo;
 * getBackupSetting reads it and saveBackupSetting creates or updates it.
 */
package com.zenreno.service;

import com.zenreno.common.model.BackupSettingVo;
import com.zenreno.modules.job.entity.ScheduleJobEntity;
import com.zenreno.modules.job.service.ScheduleJobService;
import com.zenreno.modules.sys.entity.SysBackupRecord;
import com.zenreno.modules.sys.service.SysBackupRecordService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Instant;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SysBackupService {
    private static final Logger log = LoggerFactory.getLogger(SysBackupService.class);
    private static final String BACKUP_PATH = "/bms/backup";
    private static final String BACKUP_FILE_PREFIX = "backup_";
    private static final String BACKUP_FILE_SUFFIX = ".sql";

    /**
     * The leading space is needed because the list is appended straight after DATABASE: "cgrates"
     * + " schedule_job ..." gives "cgrates schedule_job ...", so mysqldump gets the database
     * followed by these tables.
     */
    private static final String BACKUP_TABLE = " schedule_job session_costs sys_config sys_menu sys_role sys_role_menu sys_user " +
            "  sys_user_role tb_bill tb_file_record tb_tenant tp_account_actions tp_action_plans " +
            "  tp_action_triggers tp_actions tp_attributes tp_chargers tp_destination_rates tp_destinations " +
            "  tp_filters tp_ips tp_rating_plans tp_rating_profiles tp_resources versions " +
            "  tp_rates tp_routes tp_shared_groups tp_stats tp_thresholds tp_timings tp_trends tp_rankings ";
    @Value("${spring.datasource.druid.username}")
    private String username;
    @Value("${spring.datasource.druid.password}")
    private String password;
    private static final String DATABASE = "cgrates";
    @Autowired
    private SysBackupRecordService backupRecordService;
    @Autowired
    private ScheduleJobService jobService;
    @Autowired
    private CgRatesService cgRatesService;

    public void executeBackup(String backupType, String description) {
        File backupDir = new File(BACKUP_PATH);
        // The result of mkdirs is not checked; if the directory cannot be made, the shell redirect
        // fails and the exit-code check below reports it.
        backupDir.mkdirs();
        // Names take the form /bms/backup/backup_<epoch millis>.sql, built from the current time.
        String backupPath = BACKUP_PATH + "/" + BACKUP_FILE_PREFIX + System.currentTimeMillis() + BACKUP_FILE_SUFFIX;
        // The password goes to mysqldump through MYSQL_PWD, so it is not on the command line.
        String backupCmd = "mysqldump -u" + this.username + " " + DATABASE+ BACKUP_TABLE + " > " + backupPath;
        // The logged command holds the user name but not the password.
        log.info("backup cmd: {}", backupCmd);

        ProcessBuilder pb = new ProcessBuilder();
        // The variable is added only to the child's copy of this process's environment.
        pb.environment().put("MYSQL_PWD", password);
        pb.command("bash", "-c", backupCmd);
        try {
            Process process = pb.start();
            // Blocks until the shell exits; stderr is read only after that, and only on a nonzero
            // exit.
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                StringBuilder errorMsg = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        errorMsg.append(line).append("\n");
                    }
                }
                log.error("备份命令执行失败，退出码: {}, 错误信息: {}", exitCode, errorMsg);
                // 直接将错误信息抛出（不做任何处理）
                throw new RuntimeException("backup command failed with exit code: " + exitCode + ", error: " + errorMsg);
            }
        } catch (InterruptedException | IOException e) {
            // Only these two exceptions are wrapped; the RuntimeException for a nonzero exit is
            // thrown inside the try and passes out unchanged.
            throw new RuntimeException("backup failed", e);
        }

        File file = new File(backupPath);
        // A zero exit is not enough on its own: the file must exist before a record is saved, and
        // its size in bytes goes into the record.
        if (!file.exists()) {
            throw new RuntimeException("backup failed, backup file not found");
        }
        SysBackupRecord backupRecord = new SysBackupRecord();
        backupRecord.setBackupType(backupType);
        backupRecord.setFilePath(backupPath);
        backupRecord.setFileSize(file.length());
        // This is always SUCCESS, since every failure path above throws before reaching here.
        backupRecord.setStatus("SUCCESS");
        backupRecord.setDescription(description);
        backupRecord.setCreateTime(Date.from(Instant.now()));
        backupRecordService.save(backupRecord);
    }

    public void recoverBackup(Long id) {
        SysBackupRecord backupRecord = backupRecordService.getById(id);
        if (backupRecord == null) {
            throw new RuntimeException("backup record not found");
        }

        String backupPath = backupRecord.getFilePath();
        // The checks run in order (record present, path not blank, file present), and each fails
        // with a RuntimeException before any command runs.
        if (StringUtils.isBlank(backupPath)) {
            throw new RuntimeException("backup file not found");
        }
        File file = new File(backupPath);
        if (!file.exists()) {
            throw new RuntimeException("backup file not found");
        }

        String recoverCmd = "mysql -u" + this.username + " " + DATABASE + " < " + backupPath;
        log.info("recover cmd: {}", recoverCmd);

        ProcessBuilder pb = new ProcessBuilder();
        pb.environment().put("MYSQL_PWD", password);
        pb.command("bash", "-c", recoverCmd);
        try {
            Process process = pb.start();
            int exitCode = process.waitFor();
            // On a nonzero exit the error is thrown before the tariff-plan reload, so the reload
            // runs only after a successful restore.
            if (exitCode != 0) {
                StringBuilder errorMsg = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        errorMsg.append(line).append("\n");
                    }
                }
                log.error("备份恢复命令执行失败，退出码: {}, 错误信息: {}", exitCode, errorMsg);
                // 直接将错误信息抛出（不做任何处理）
                throw new RuntimeException("recover command failed with exit code: " + exitCode + ", error: " + errorMsg);
            }
            // 重新加载缓存
            this.cgRatesService.loadTariffPlanFromStorDb();
        } catch (InterruptedException | IOException e) {
            throw new RuntimeException("recover failed", e);
        }
    }

    public BackupSettingVo getBackupSetting() {
        BackupSettingVo backupSettingVo = new BackupSettingVo();
        // The bean name comes from a newly built BackupSettingVo, so the lookup uses whatever name
        // that class supplies by default.
        ScheduleJobEntity backupTask = this.jobService.lambdaQuery().eq(ScheduleJobEntity::getBeanName, backupSettingVo.getBeanName()).one();
        if (backupTask != null) {
            // Status 0 means enabled; with no job row, the returned object keeps its defaults.
            backupSettingVo.setEnabled(backupTask.getStatus() == 0);
            backupSettingVo.setCronExpression(backupTask.getCronExpression());
        }
        return backupSettingVo;
    }

    public void saveBackupSetting(BackupSettingVo backupSettingVo) {
        ScheduleJobEntity backupTask = this.jobService.lambdaQuery().eq(ScheduleJobEntity::getBeanName, backupSettingVo.getBeanName()).one();
        // isUpdate records whether a job row already existed, and below it chooses between update
        // and saveJob.
        boolean isUpdate = true;
        if (backupTask == null) {
            backupTask = new ScheduleJobEntity();
            backupTask.setBeanName(backupSettingVo.getBeanName());
            isUpdate = false;
        }
        backupTask.setCronExpression(backupSettingVo.getCronExpression());
        // Enabled maps to status 0 and disabled to 1, matching the check in getBackupSetting.
        backupTask.setStatus(backupSettingVo.getEnabled() ? 0 : 1);
        if (isUpdate) {
            this.jobService.update(backupTask);
        } else {
            this.jobService.saveJob(backupTask);
        }
    }
}
