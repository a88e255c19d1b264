/*
 * Backup schedule settings; beanName defaults to backupTask and the other fields start null.
 */
package com.zenreno.common.model;

import lombok.Data;

/**
 * 备份设置
 */
@Data
public class BackupSettingVo {
    private String beanName = "backupTask";
    private Boolean enabled;
    private String cronExpression;
}
