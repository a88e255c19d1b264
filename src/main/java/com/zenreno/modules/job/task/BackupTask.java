/*
 * Scheduled task that starts an automatic backup through SysBackupService, passing the mode "auto"
 * and a null second argument; the params string is not used.
 */
package com.zenreno.modules.job.task;

import com.zenreno.service.SysBackupService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("backupTask")
public class BackupTask implements ITask {
    
    @Autowired
    private SysBackupService backupService;
    
    @Override
    public void run(String params){
        // 执行自动备份
        backupService.executeBackup("auto", null);
    }
}
