/*
 * Switches the launcher icon by enabling one of four launcher activities and disabling the rest,
 * with a parallel set of four alternate activities swapped in or out at the same index. Both
 * arrays are built fresh on each call and must stay in the same order, because an index found in
 * one is used in the other. setIcon also records the index in Preference.fakeKeyIndex, whereas
 * getCurrentIcon and findEnabledIndex read the PackageManager state. Every method except
 * getIconName uses the context held by ApplicationModule.
 */
package com.valvatec.lock.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.valvatec.data.Preference;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.views.activities.Fake1Activity;
import com.valvatec.lock.views.activities.Fake2Activity;
import com.valvatec.lock.views.activities.Fake3Activity;
import com.valvatec.lock.views.activities.PatternActivity;
import com.valvatec.lock.views.activities.RedotFake1Activity;
import com.valvatec.lock.views.activities.RedotFake2Activity;
import com.valvatec.lock.views.activities.RedotFake3Activity;
import com.valvatec.lock.views.activities.RedotPatternActivity;

public class FakePresenter {

   /**
    * Maps an icon index to its display label; any index outside 0 to 3 gets the fallback label.
    */
   public static String getIconName(int index) {
      String name;
      switch(index) {
      case 0:
         name = "默认图标";
         break;
      case 1:
         name = "时钟图标";
         break;
      case 2:
         name = "计算器图标";
         break;
      case 3:
         name = "天气图标";
         break;
      default:
         name = "未知";
      }

      return name;
   }

   public static void setIcon(int index) {
      Class[] classes = getActivityClasses();
      Context context = ApplicationModule.getInstance().getContext();
      // Every component of the normal set is disabled except the one at the chosen index, which is
      // enabled; DONT_KILL_APP keeps the running process alive. An index outside 0 to 3 disables
      // all four, and the alternate set is not touched.
      for (int i = classes.length - 1; i >= 0; i--) {
         PackageManager packageManager = context.getPackageManager();
         ComponentName componentName = new ComponentName(context, classes[i]);
         int newState = (i == index) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
               : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
         packageManager.setComponentEnabledSetting(componentName, newState, PackageManager.DONT_KILL_APP);
      }

      Preference.fakeKeyIndex.setValue(index);
   }

   /**
    * Only an explicitly ENABLED state counts, so a component left in its default state is not
    * matched; if none matches, 0 is returned. Scanning from the end means the highest enabled
    * index wins.
    */
   public static int getCurrentIcon() {
      Class[] classes = getActivityClasses();
      Context context = ApplicationModule.getInstance().getContext();
      for (int i = classes.length - 1; i >= 0; i--) {
         PackageManager packageManager = context.getPackageManager();
         ComponentName componentName = new ComponentName(context, classes[i]);
         int state = packageManager.getComponentEnabledSetting(componentName);
         if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
            return i;
      }

      return 0;
   }

   /**
    * Works like getCurrentIcon but falls back to the alternate set, returning an index valid in
    * both arrays; it returns 0 if neither set has an explicitly enabled component.
    */
   private static int findEnabledIndex() {
      Class[] classes = getActivityClasses();
      Context context = ApplicationModule.getInstance().getContext();
      for (int i = classes.length - 1; i >= 0; i--) {
         PackageManager packageManager = context.getPackageManager();
         ComponentName componentName = new ComponentName(context, classes[i]);
         int state = packageManager.getComponentEnabledSetting(componentName);
         if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
            return i;
      }

      classes = getRedotActivityClasses();
      for (int i = classes.length - 1; i >= 0; i--) {
         PackageManager packageManager = context.getPackageManager();
         ComponentName componentName = new ComponentName(context, classes[i]);
         int state = packageManager.getComponentEnabledSetting(componentName);
         if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
            return i;
      }

      return 0;
   }

   public static Class[] getActivityClasses() {
      return new Class[] { PatternActivity.class, Fake1Activity.class, Fake2Activity.class, Fake3Activity.class };
   }

   public static Class[] getRedotActivityClasses() {
      return new Class[] { RedotPatternActivity.class, RedotFake1Activity.class, RedotFake2Activity.class,
            RedotFake3Activity.class };
   }

   /**
    * Moves from the normal component to the alternate one at the found index. For example, index 2
    * disables Fake2Activity and enables RedotFake2Activity.
    */
   public static void activateRedotIcon() {
      Context context = ApplicationModule.getInstance().getContext();
      int index = findEnabledIndex();
      Class activityClass = getActivityClasses()[index];
      Class redotClass = getRedotActivityClasses()[index];

      PackageManager packageManager = context.getPackageManager();
      ComponentName componentName = new ComponentName(context, activityClass);
      packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP);

      packageManager = context.getPackageManager();
      componentName = new ComponentName(context, redotClass);
      packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);
   }

   /**
    * The reverse of activateRedotIcon: it disables the alternate component at the found index and
    * enables the normal one.
    */
   public static void activateNormalIcon() {
      Context context = ApplicationModule.getInstance().getContext();
      int index = findEnabledIndex();
      Class activityClass = getActivityClasses()[index];
      Class redotClass = getRedotActivityClasses()[index];

      PackageManager packageManager = context.getPackageManager();
      ComponentName componentName = new ComponentName(context, redotClass);
      packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP);

      packageManager = context.getPackageManager();
      componentName = new ComponentName(context, activityClass);
      packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);
   }
}
