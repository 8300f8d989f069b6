package com.caltavik.clean.app.ui.largefile;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.caltavik.clean.data.largefile.base.BaseLargeFile;
import com.caltavik.smooth.sweet.cleaner.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pages are built from BaseLargeFile types, one page per entry, in list order.
 */
public final class LargeFilePagerAdapter extends FragmentPagerAdapter {

   private final Context context;

   public LargeFilePagerAdapter(Context context, FragmentManager fm) {

      super(fm);
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(fm, "fm");
      this.context = context;
   }

   public int getCount() {

      return BaseLargeFile.Companion.getTypes().size();
   }

   /**
    * The page at a given position shows the type stored at the same index in getTypes().
    */
   public Fragment getItem(int position) {

      return LargeFileFragment.Companion.newInstance(
          BaseLargeFile.Companion.getTypes().get(position));
   }

   /**
    * Titles are picked by position, not by the type at that position, so this mapping must follow
    * the order of getTypes(). Positions 4 and above all get the same title.
    */
   public CharSequence getPageTitle(int position) {

      String res;

      if (position != 0) {

         if (position != 1) {

            if (position != 2) {

               if (position != 3) {

                  if (position != 4) {

                     res = context.getString(R.string.g1);
                  } else {

                     res = context.getString(R.string.g1);
                  }
               } else {

                  res = context.getString(R.string.fz);
               }
            } else {

               res = context.getString(R.string.fw);
            }
         } else {

            res = context.getString(R.string.g0);
         }
      } else {

         res = context.getString(R.string.g4);
      }
      return res;
   }
}
