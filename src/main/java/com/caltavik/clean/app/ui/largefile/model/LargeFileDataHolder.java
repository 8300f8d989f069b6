package com.caltavik.clean.app.ui.largefile.model;

import com.caltavik.clean.data.largefile.model.LargeFileGroup;

import kotlin.u.d.h;

public final class LargeFileDataHolder {

   private final LargeFileGroup data;

   public LargeFileGroup getData() {

      return data;
   }

   /**
    * Holds one LargeFileGroup; the reference is fixed once constructed.
    */
   public LargeFileDataHolder(LargeFileGroup data) {

      h.c(data, "data");
      this.data = data;
   }
}
