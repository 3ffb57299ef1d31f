package com.jalrania.gbwhats.hiddenchat.unseen.Models;

/**
 * Wildcard patterns of each media type's files, for WildcardFileFilter.
 */
public class Constant {
    public static final String[] imageFilter = {"*.jpg", "*.jpeg", "*.png", "*.gif", "*.webp"};
    public static final String[] videoFilter = {"*.mp4", "*.3gp", "*.mkv", "*.avi"};
    public static final String[] audioFilter = {"*.mp3", "*.m4a", "*.aac", "*.amr", "*.opus", "*.ogg", "*.wav"};
    public static final String[] docFilter = {"*.pdf", "*.doc", "*.docx", "*.xls", "*.xlsx", "*.ppt", "*.pptx", "*.txt"};
    // Statuses are images and videos.
    public static final String[] statusFilter = {"*.jpg", "*.jpeg", "*.png", "*.gif", "*.webp", "*.mp4", "*.3gp", "*.mkv", "*.avi"};
}
