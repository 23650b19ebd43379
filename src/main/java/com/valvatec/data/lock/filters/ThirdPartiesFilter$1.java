/*
 * Orders AppEntity objects by label with String.compareTo, so sorting is case-sensitive and
 * uppercase labels come before lowercase ones.
 */
package com.valvatec.data.lock.filters;

import com.valvatec.data.lock.AppEntity;

import java.util.Comparator;

final class ThirdPartiesFilter$1 implements Comparator {
    ThirdPartiesFilter$1() {
    }

    @Override
    public int compare(Object x0, Object x1) {
        return this.compareByLabel((AppEntity) x0, (AppEntity) x1);
    }

    public int compareByLabel(AppEntity app1, AppEntity app2) {
        return app1.label.compareTo(app2.label);
    }
}
