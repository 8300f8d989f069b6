package com.caltavik.clean.app.ui.largefile.model;

import com.caltavik.clean.data.largefile.model.LargeFileGroup;

import kotlin.jvm.internal.Intrinsics;

public final class LargeFileDataHolder {

   private final LargeFileGroup data;

   public LargeFileGroup getData() {

      return data;
   }

   /**
    * Holds one LargeFileGroup; the reference is fixed once constructed.
    */
   public LargeFileDataHolder(LargeFileGroup data) {

      Intrinsics.checkParameterIsNotNull(data, "data");
      this.data = data;
   }
}
