package com.caltavik.clean.app.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltavik.clean.app.ui.main.view.BottomNavigationBar;
import com.caltavik.smooth.sweet.cleaner.R;

public class MainActivity_ViewBinding implements Unbinder {

   private MainActivity target;

   @UiThread
   public MainActivity_ViewBinding(MainActivity target) {

      // Binds against the window's decor view, so setContentView must have run first.
      this(target, target.getWindow()
          .getDecorView());
   }

   @UiThread
   public MainActivity_ViewBinding(final MainActivity target, final View source) {

      this.target = target;

      // Both views are required; binding throws if either id is missing or has another type.
      target.viewPager =
          Utils.findRequiredViewAsType(source, R.id.a1r, "field" + " 'viewPager'",
              ViewPager.class);
      target.bottomNavigationBar =
          Utils.findRequiredViewAsType(source,
              R.id.dm, "field 'bottomNavigationBar'",
              BottomNavigationBar.class);
   }

   /**
    * Valid once only. A second call throws, since the target is cleared on the first.
    */
   @CallSuper
   @Override
   public void unbind() {

      MainActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }

      this.target = null;

      target.viewPager = null;
      target.bottomNavigationBar = null;
   }
}
