/*
 * Abstract base for saved files that stamps each one with a FileInfo holding an app version number
 * and a date; the one-argument FileInfo constructor takes the current time.
 */
package com.garvirel.influence.files;

import java.util.Date;

/**
 * File that carries info about:
 * * - app version
 * * - creation date
 *
 */

public abstract class InfluenceFile {
    public FileInfo fileInfo;

    public InfluenceFile() {}

    public InfluenceFile(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public static class FileInfo {

        public int appVersion;
        public Date date;

        public FileInfo(int appVersion) {
            this(appVersion, new Date());
        }

        public FileInfo(int appVersion, Date date) {
            this.appVersion = appVersion;
            this.date = date;
        }
    }

}
