/*
 * Integration tests for the job scheduler, its run log, the system status task and the database
 * backup service, run in the full Spring context with the jdbc, cgrates and expectCall helpers
 * inherited from BaseTest. Jobs are saved with cron expressions, and the tests poll the
 * schedule_job_log table through await and logs until the scheduler's effects appear, so fixed
 * sleeps and time limits shape every assertion. Each test deletes the jobs and backup records it
 * creates in a finally block or at its end, so a failed assertion does not leave a job firing into
 * later tests. The backup tests write a dump, change a row, restore it and check that the row
 * returns to its earlier value.
 */
package com.zenreno;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.zenreno.common.model.BackupSettingVo;
import com.zenreno.modules.job.entity.ScheduleJobEntity;
import com.zenreno.modules.job.service.ScheduleJobLogService;
import com.zenreno.modules.job.service.ScheduleJobService;
import com.zenreno.modules.job.task.SystemStatusReadTask;
import com.zenreno.modules.sys.entity.SysBackupRecord;
import com.zenreno.modules.sys.service.SysBackupRecordService;
import com.zenreno.service.SysBackupService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Jobs 8 to 11: the job scheduler with its log, the system status task and the backups.
 */
class ScheduleAndBackupTest extends BaseTest {
    @Autowired
    private ScheduleJobService jobService;
    @Autowired
    private ScheduleJobLogService jobLogService;
    @Autowired
    private SystemStatusReadTask systemStatusReadTask;
    @Autowired
    private SysBackupService backupService;
    @Autowired
    private SysBackupRecordService backupRecordService;

    /**
     * Checks the condition every 100 ms, at most 150 times, which is about 15 seconds. It then
     * asserts once more, so a condition that never came true fails the test instead of returning
     * quietly, and a condition that became true during the last sleep still passes.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertThat(condition.getAsBoolean()).isTrue();
    }

    /**
     * Counts one job's log rows that have the given status. The tests count status 0 for runs of
     * an existing bean and status 1 for the failed run of a missing bean.
     */
    private int logs(Long jobId, int status) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM schedule_job_log WHERE job_id = ? AND status = ?", Integer.class, jobId, status);
    }

    @Test
    void jobsRunOnTheirCronPauseResumeAndLog() throws Exception {
        ScheduleJobEntity job = new ScheduleJobEntity();
        job.setBeanName("systemStatusReadTask");
        // A six-field cron with a seconds field that fires every second, so the first log row
        // appears within the await limit.
        job.setCronExpression("* * * * * ?");
        jobService.saveJob(job);
        // Reads the id that saveJob wrote back into the entity; every later query and the cleanup
        // depend on it.
        Long id = job.getJobId();
        try {
            await(() -> logs(id, 0) > 0);
            // The status map holds 12 entries per series. The last memory and disk entries must be
            // real percentages in (0, 100], which shows that the task ran and stored readings.
            Map<String, Object> status = systemStatusReadTask.getLast12HoursSystemStatus();
            assertThat((List<Double>) status.get("memory")).hasSize(12).last().matches(memory -> memory > 0 && memory <= 100);
            assertThat((List<Double>) status.get("disk")).last().matches(disk -> disk > 0 && disk <= 100);

            jobService.pause(new Long[]{id});
            // Waiting 1.5 s lets a run that was already in flight when the job was paused write
            // its log row before the baseline is taken. No new rows over the next 2 s show that
            // the trigger stopped, and status 1 marks the job as paused.
            Thread.sleep(1500);
            int paused = logs(id, 0);
            Thread.sleep(2000);
            assertThat(logs(id, 0)).isEqualTo(paused);
            assertThat(jobService.getById(id).getStatus()).isEqualTo(1);
            jobService.resume(new Long[]{id});
            await(() -> logs(id, 0) > paused);

            Map<String, Object> params = new HashMap<>();
            params.put("limit", "1");
            // The parameters are strings, in the form of request parameters. A page size of 1
            // returns one job, while the log total must exceed 1 because the job ran at least once
            // before the pause and once after the resume.
            assertThat(jobService.queryPage(params).getList()).hasSize(1);
            assertThat(jobLogService.queryPage(params).getTotalCount()).isGreaterThan(1);
        } finally {
            jobService.deleteBatch(new Long[]{id});
        }
        assertThat(jobService.getById(id)).isNull();
        // The count is taken after deletion and must not change over the next 2.5 s. This shows
        // that the scheduled trigger was removed as well as the table row.
        int deleted = logs(id, 0);
        Thread.sleep(2500);
        assertThat(logs(id, 0)).isEqualTo(deleted);
    }

    @Test
    void failingJobIsLoggedWithItsError() throws Exception {
        ScheduleJobEntity job = new ScheduleJobEntity();
        job.setBeanName("noSuchTask");
        // A once-a-year cron together with status 1 (paused) keeps the job from firing on its own,
        // so only the run call executes it and the failure count can be exactly 1.
        job.setCronExpression("0 0 0 1 1 ?");
        job.setStatus(1);
        jobService.saveJob(job);
        try {
            jobService.run(new Long[]{job.getJobId()});
            await(() -> logs(job.getJobId(), 1) == 1);
            assertThat(jdbc.queryForObject("SELECT error FROM schedule_job_log WHERE job_id = ?", String.class, job.getJobId())).contains("noSuchTask");
        } finally {
            jobService.deleteBatch(new Long[]{job.getJobId()});
        }
    }

    @Test
    void backupIsWrittenRestoredAndRemoved() {
        // Clears a bak1 row left by an aborted earlier run so that the insert cannot duplicate it.
        jdbc.update("DELETE FROM tb_tenant WHERE tenant = 'bak1'");
        jdbc.update("INSERT INTO tb_tenant (tenant, type, token) VALUES ('bak1', '0', 'before')");
        backupService.executeBackup("manual", "x");
        // Finds the record by the description passed to executeBackup and takes the newest by id,
        // in case older records share that description.
        SysBackupRecord record = backupRecordService.lambdaQuery().eq(SysBackupRecord::getDescription, "x").orderByDesc(SysBackupRecord::getId).last("limit 1").one();
        File file = new File(record.getFilePath());
        assertThat(file).exists();
        // The stored size must equal the file's length on disk and be above zero.
        assertThat(record.getFileSize()).isEqualTo(file.length()).isPositive();
        assertThat(record.getBackupType()).isEqualTo("manual");

        jdbc.update("UPDATE tb_tenant SET token = 'after' WHERE tenant = 'bak1'");
        // The test expects the restore to make one CGRateS call that reloads the tariff plan from
        // its storage database; verify checks that the call was made.
        expectCall("APIerSv1.LoadTariffPlanFromStorDb", 1, "\"OK\"");
        backupService.recoverBackup(record.getId());
        cgrates.verify();
        // The token is back to 'before', so the restore replaced the table contents with the ones
        // in the dump.
        assertThat(jdbc.queryForObject("SELECT token FROM tb_tenant WHERE tenant = 'bak1'", String.class)).isEqualTo("before");

        Map<String, Object> params = new HashMap<>();
        params.put("page", "1");
        params.put("limit", "1");
        assertThat(backupRecordService.queryPage(params).getList()).hasSize(1);
        // removeRecord must delete the dump file as well as the database row.
        backupRecordService.removeRecord(Collections.singletonList(record.getId()));
        assertThat(file).doesNotExist();
        assertThat(backupRecordService.getById(record.getId())).isNull();
    }

    @Test
    void recoverRefusals() {
        // The id -1 matches no record, so the lookup fails before any file is checked.
        assertThatThrownBy(() -> backupService.recoverBackup(-1L)).hasMessage("backup record not found");
        List<Long> ids = new ArrayList<>();
        // An empty path and a path to a file that does not exist both give the same refusal.
        for (String path : new String[]{"", "/bms/backup/missing.sql"}) {
            SysBackupRecord record = new SysBackupRecord();
            record.setFilePath(path);
            backupRecordService.save(record);
            ids.add(record.getId());
            assertThatThrownBy(() -> backupService.recoverBackup(record.getId())).hasMessage("backup file not found");
        }
        backupRecordService.removeByIds(ids);
    }

    @Test
    void backupSettingSchedulesTheBackupJob() throws Exception {
        BackupSettingVo setting = new BackupSettingVo();
        setting.setEnabled(true);
        setting.setCronExpression("*/2 * * * * ?");
        // Subtracting one second gives a margin, so a record stamped slightly before this reading
        // still counts as new.
        long before = System.currentTimeMillis() - 1000;
        try {
            backupService.saveBackupSetting(setting);
            // An 'auto' record created after the setting was saved shows that saving an enabled
            // setting registered a running two-second job.
            await(() -> backupRecordService.lambdaQuery().eq(SysBackupRecord::getBackupType, "auto")
                    .ge(SysBackupRecord::getCreateTime, new java.util.Date(before)).count() > 0);
            assertThat(backupService.getBackupSetting().getEnabled()).isTrue();
            assertThat(backupService.getBackupSetting().getCronExpression()).isEqualTo("*/2 * * * * ?");

            setting.setEnabled(false);
            backupService.saveBackupSetting(setting);
            assertThat(backupService.getBackupSetting().getEnabled()).isFalse();
        } finally {
            // Cleanup finds the job by its bean name 'backupTask' and then removes every 'auto'
            // record together with its file, so no job keeps firing after the test.
            List<ScheduleJobEntity> jobs = jobService.lambdaQuery().eq(ScheduleJobEntity::getBeanName, "backupTask").list();
            jobService.deleteBatch(jobs.stream().map(ScheduleJobEntity::getJobId).toArray(Long[]::new));
            backupRecordService.removeRecord(backupRecordService.lambdaQuery().eq(SysBackupRecord::getBackupType, "auto").list()
                    .stream().map(SysBackupRecord::getId).collect(java.util.stream.Collectors.toList()));
        }
    }
}
