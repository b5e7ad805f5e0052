/*
 * Picks the file that log output should go to and prunes old output. Files live in one
 * subdirectory per day under dir, named by the yyyy-MM-dd pattern. Inside a day, files are
 * numbered, such as 1.log and 2.log. rollFile keeps using the last file after sorting until it
 * grows past maxFileSize. deleteExpiredFiles removes whole day directories once they are older
 * than maxFileAge.
 */
package com.tencent.tracer;

import com.tencent.tracer.util.FileUtils;
import com.tencent.tracer.util.TimeFormats;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

public class LogFileManager
{
  private static SimpleDateFormat dateFormat = TimeFormats.getFormat("yyyy-MM-dd");
  private static FileFilter dirFilter = new DateDirFilter();
  private File dir;
  private String namePrefix = "Tracer.File";
  private int maxFileSize = Integer.MAX_VALUE;
  private int maxFileCount = Integer.MAX_VALUE;

  private int bufferSize = 4096;
  private long flushInterval = 10000L;
  private int bufferCount = 10;

  private String fileSuffix = ".log";

  private long maxFileAge = Long.MAX_VALUE;

  private FileFilter logFileFilter = new LogFileFilter(this);
  private Comparator<? super File> fileComparator = new FileTimeComparator(this);
  
  /**
   * Returns -1 when the name does not match the date pattern.
   */
  public static long parseFileTime(File file)
  {
    long time = -1L;
    try {
      time = dateFormat.parse(file.getName()).getTime();
    }
    catch (Exception ignored) {
    }
    return time;
  }

  public LogFileManager(File dir, int maxFileCount, int maxFileSize, int bufferSize, String namePrefix, long flushInterval, int bufferCount, String fileSuffix, long maxFileAge) {
    setDir(dir);
    setMaxFileCount(maxFileCount);
    setMaxFileSize(maxFileSize);
    setBufferSize(bufferSize);
    setNamePrefix(namePrefix);
    setFlushInterval(flushInterval);
    setBufferCount(bufferCount);
    setFileSuffix(fileSuffix);
    setMaxFileAge(maxFileAge);
  }

  public File currentLogFile() {
    return logFileForTime(System.currentTimeMillis());
  }

  private File logFileForTime(long timeMs) {
    return rollFile(dailyDir(timeMs));
  }

  /**
   * Creates the day directory on each call, so currentLogFile always returns a path whose parent
   * exists.
   */
  public File dailyDir(long timeMs)
  {
    File dir = new File(getDir(), dateFormat.format(Long.valueOf(timeMs)));
    dir.mkdirs();
    return dir;
  }

  /**
   * The file returned may not exist yet, and the caller creates it by writing.
   */
  private File rollFile(File dir)
  {
    File actLogFile = null;

    File[] files = listLogFiles(dir);
    if ((files == null) || (files.length == 0))
    {
      // '1' plus the suffix string concatenates, giving "1.log" for the default suffix.
      actLogFile = new File(dir, '1' + getFileSuffix());
    }
    else {
      sortFiles(files);

      actLogFile = files[(files.length - 1)];

      // Worked example: with maxFileCount 3 and four sorted files, overflow is 1. If the last
      // file, 4.log, is over maxFileSize, writing moves to 5.log and overflow becomes 2. The first
      // two sorted files are then deleted.
      int overflow = files.length - getMaxFileCount();
      if ((int)actLogFile.length() > getMaxFileSize()) {
        // If the name has no numeric prefix, parseFileIndex gives -1, so the next file becomes 0
        // plus the suffix.
        int index = 1 + parseFileIndex(actLogFile);
        actLogFile = new File(dir, index + getFileSuffix());
        overflow++;
      }

      // This deletes from the front of the sorted array, so the last entry, the current file, is
      // kept unless overflow exceeds files.length - 1.
      for (int i = 0; i < overflow; i++) {
        files[i].delete();
      }
    }

    return actLogFile;
  }

  public File[] listLogFiles(File dir)
  {
    return dir.listFiles(this.logFileFilter);
  }

  public void deleteExpiredFiles()
  {
    if (getDir() == null) {
      return;
    }

    // A null listing, from a missing or unreadable dir, is treated as nothing to delete.
    File[] outDates = getDir().listFiles(dirFilter);

    if (outDates == null) {
      return;
    }

    for (File dir : outDates) {
      long time = parseFileTime(dir);
      // Age is measured from the start of the day parsed from the directory name, not from file
      // modification times.
      if (System.currentTimeMillis() - time > getMaxFileAge()) {
        FileUtils.delete(dir);
      }
    }
  }

  public File[] sortFiles(File[] files)
  {
    Arrays.sort(files, this.fileComparator);
    return files;
  }

  static int parseFileIndex(File file)
  {
    int index = -1;
    try {
      String name = file.getName();
      // Takes the digits before the first dot, so "12.log" gives 12. A name with no dot makes
      // substring throw, and the result stays -1.
      index = Integer.parseInt(name.substring(0, name.indexOf('.')));
    } catch (Exception ignored) {
    }
    return index;
  }

  public String getNamePrefix() {
    return this.namePrefix;
  }

  public void setNamePrefix(String namePrefix) {
    this.namePrefix = namePrefix;
  }

  public int getMaxFileSize() {
    return this.maxFileSize;
  }

  public void setMaxFileSize(int maxFileSize) {
    this.maxFileSize = maxFileSize;
  }

  public int getMaxFileCount() {
    return this.maxFileCount;
  }

  public void setMaxFileCount(int maxFileCount) {
    this.maxFileCount = maxFileCount;
  }

  public int getBufferSize() {
    return this.bufferSize;
  }

  public void setBufferSize(int bufferSize) {
    this.bufferSize = bufferSize;
  }

  public long getFlushInterval() {
    return this.flushInterval;
  }

  public void setFlushInterval(long flushInterval) {
    this.flushInterval = flushInterval;
  }

  public File getDir() {
    return this.dir;
  }

  public void setDir(File dir) {
    this.dir = dir;
  }

  public int getBufferCount() {
    return this.bufferCount;
  }

  public void setBufferCount(int bufferCount) {
    this.bufferCount = bufferCount;
  }

  public String getFileSuffix() {
    return this.fileSuffix;
  }

  public void setFileSuffix(String fileSuffix) {
    this.fileSuffix = fileSuffix;
  }

  public long getMaxFileAge() {
    return this.maxFileAge;
  }

  public void setMaxFileAge(long maxFileAge) {
    this.maxFileAge = maxFileAge;
  }
}
