/*
 * Fixes BackupFolderService to the documents folder and filter, the documents backup folder and
 * the DOCFOLDERSIZE count, and passes false so its copies are never scanned.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.services;

import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.Constant;
import com.jalrania.gbwhats.hiddenchat.unseen.SharedPref;

/**
 * Backs up the chat app's documents (see BackupFolderService).
 */
public class BackupDocsService extends BackupFolderService {

    public BackupDocsService() {
        super(Common.Docfolder, Constant.docFilter, Common.DocBackupfolder, SharedPref.DOCFOLDERSIZE, false);
    }
}
