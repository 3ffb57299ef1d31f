/*
 * Fixes BackupFolderService to the audio folder and filter, the audio backup folder and the
 * AUDIOFOLDERSIZE count, and passes false so its copies are never sent to the media scanner.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.services;

import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.Constant;
import com.jalrania.gbwhats.hiddenchat.unseen.SharedPref;

/**
 * Backs up the chat app's audio (see BackupFolderService).
 */
public class BackupAudioService extends BackupFolderService {

    public BackupAudioService() {
        super(Common.Audiofolder, Constant.audioFilter, Common.AudioBackupfolder, SharedPref.AUDIOFOLDERSIZE, false);
    }
}
