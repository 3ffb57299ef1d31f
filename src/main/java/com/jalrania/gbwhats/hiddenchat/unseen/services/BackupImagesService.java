/*
 * Backs up images by giving BackupFolderService the image source folder, the image filter, the
 * image backup folder and the IMAGEFOLDERSIZE preference key, where the count is stored.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.services;

import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.Constant;
import com.jalrania.gbwhats.hiddenchat.unseen.SharedPref;

/**
 * Backs up the chat app's images (see BackupFolderService).
 */
public class BackupImagesService extends BackupFolderService {

    public BackupImagesService() {
        super(Common.Imagefolder, Constant.imageFilter, Common.ImageBackupfolder, SharedPref.IMAGEFOLDERSIZE, true);
    }
}
