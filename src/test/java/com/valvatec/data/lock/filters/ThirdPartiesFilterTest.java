/*
 * Gives ThirdPartiesFilter a raw map from package name to ResolveInfo and checks the ordered
 * AppEntity list it returns, as well as what is left in the map.
 */
package com.valvatec.data.lock.filters;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.valvatec.data.lock.AppEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThirdPartiesFilterTest {

    /**
     * Builds the smallest ResolveInfo the filter reads: a non-localized label, a package name, and
     * FLAG_SYSTEM either set or clear.
     */
    private static ResolveInfo app(String pkg, String label, boolean system) {
        ResolveInfo ri = new ResolveInfo();
        ri.nonLocalizedLabel = label;
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        return ri;
    }

    @Test
    public void userAppsByLabelThenSystemAppsAndNoSettings() {
        HashMap map = new HashMap();
        map.put("z.sys", app("z.sys", "Alpha", true));
        map.put("b.user", app("b.user", "Mail", false));
        map.put("a.user", app("a.user", "Chat", false));
        map.put("com.android.settings", app("com.android.settings", "Settings", true));
        // The expected order puts user apps by label first (Chat, then Mail), then the system app
        // "Alpha", even though its label sorts first. The settings package is left out. The third
        // entry's order is 3, and the map is emptied by the call.
        ArrayList list = new ThirdPartiesFilter().collectThirdPartyApps(RuntimeEnvironment.getApplication(), map);
        assertEquals(3, list.size());
        assertEquals("a.user", ((AppEntity) list.get(0)).packageName);
        assertEquals("b.user", ((AppEntity) list.get(1)).packageName);
        assertEquals("z.sys", ((AppEntity) list.get(2)).packageName);
        assertEquals(3, ((AppEntity) list.get(2)).order);
        assertEquals(0, map.size());
    }
}
