/*
 * Backs up statuses by giving BackupFolderService the status source folder, the status filter, the
 * status backup folder and the STATUSFOLDERSIZE preference key, where the count is stored.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.services;

import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.Constant;
import com.jalrania.gbwhats.hiddenchat.unseen.SharedPref;

/**
 * Backs up the chat app's statuses (see BackupFolderService).
 */
public class BackupStatusService extends BackupFolderService {

    public BackupStatusService() {
        super(Common.Statusfolder, Constant.statusFilter, Common.StatusBackupfolder, SharedPref.STATUSFOLDERSIZE, true);
    }
}
