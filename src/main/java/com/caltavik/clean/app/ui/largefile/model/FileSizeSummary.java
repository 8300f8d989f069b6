package com.caltavik.clean.app.ui.largefile.model;

/**
 * 单个文件类型的统计信息
 */
public final class FileSizeSummary {

   private final long size;

   private final int count;

   public long getSize() {

      return size;
   }

   public int getCount() {

      return count;
   }

   /**
    * Both values are kept as given and cannot change afterwards.
    */
   public FileSizeSummary(long size, int count) {

      this.size = size;
      this.count = count;
   }
}
