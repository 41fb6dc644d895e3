/*
 * Lists a directory's entry names once, at construction, and keeps those that tcMaskMatcher
 * reports as matching the mask; callers then ask foundFiles and getFile.
 */
package com.selmedor.xl.client.util;

import java.io.File;
import java.util.Vector;

public class tcFileMaskSearch
{
  private boolean m_bFoundFiles = false;
  private int m_nFilesMatched = 0;
  private Vector m_vFilesFound = new Vector();
  private String[] m_sFilesInDir;
  private String m_sDirectoryPath;
  private String m_sFileMask;

  public tcFileMaskSearch(String sDirectoryPath, String sFileMask)
  {
    // The path is kept exactly as given, so it resolves on a case-sensitive file
    // system.
    this.m_sDirectoryPath = sDirectoryPath;
    this.m_sFileMask = sFileMask;
    getFilesInDirectory();
    searchForMatches();
  }

  private void getFilesInDirectory()
  {
    File fDirectory = new File(this.m_sDirectoryPath);
    this.m_sFilesInDir = fDirectory.list();
  }

  private void searchForMatches() {
    // list() yields null when the directory is missing or unreadable
    if (this.m_sFilesInDir == null) {
      return;
    }
    // Only bare names are tested and stored, in the order File.list returns them, which is
    // unspecified.
    for (int x = 0; x < this.m_sFilesInDir.length; x++) {
      tcMaskMatcher FM = new tcMaskMatcher(this.m_sFileMask, this.m_sFilesInDir[x]);
      if (FM.foundString()) {
        this.m_vFilesFound.addElement(this.m_sFilesInDir[x]);
        this.m_bFoundFiles = true;
      }
    }
  }

  /**
   * Returns the first match; call only after foundFiles is true, since an empty Vector throws
   * here.
   */
  public String getFile() {
    return (String)this.m_vFilesFound.elementAt(0);
  }

  public boolean foundFiles() {
    return this.m_bFoundFiles;
  }
}
