/*
 * Singleton front for ModeMaster. Synchronous calls add, remove, switch and query modes.
 * requestModes posts a GetModesEvent that this attached object answers on a background thread: it
 * reloads the modes, sorts them by name and posts them tagged along with the current mode. A
 * ModeEntity posted under "_m_s_t_" is loaded in the background and posted back under "_m_l_c_".
 */
package com.valvatec.domain.lock;

import com.valvatec.data.events.lock.GetModesEvent;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.data.lock.ModeMaster;
import com.valvatec.domain.API;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ModeAPI extends API
{
    private static final ModeAPI instance = new ModeAPI();

    public static ModeAPI getInstance()
    {
        return instance;
    }

    /**
     * Orders modes by String.compareTo on their names, which is case-sensitive, so every uppercase
     * letter sorts before every lowercase one.
     */
    static final Comparator byName = new Comparator()
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            return compareByName((ModeEntity) o1, (ModeEntity) o2);
        }

        public int compareByName(ModeEntity mode1, ModeEntity mode2)
        {
            return mode1.name.compareTo(mode2.name);
        }
    };

    private ModeMaster modeMaster = new ModeMaster();

    public boolean containsMode(String name)
    {
        return modeMaster.modes.containsKey(name);
    }

    public void addMode(ModeEntity mode)
    {
        modeMaster.addMode(mode);
    }

    public void removeMode(ModeEntity mode)
    {
        modeMaster.removeMode(mode);
    }

    public void switchMode(ModeEntity mode)
    {
        modeMaster.switchTo(mode);
    }

    public ModeEntity getCurrentMode()
    {
        return modeMaster.current;
    }

    public void requestModes()
    {
        bus.post(new GetModesEvent());
    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "_m_s_t_")
    public void toLoadModeApps(final ModeEntity mode)
    {
        // Runs on a background thread, and only the completion post carries the loaded mode.
        mode.load();
        bus.post(mode, "_m_l_c_");
    }

    @Subscriber(mode = ThreadMode.ASYNC)
    public void toLoadModes(final GetModesEvent event)
    {
        // Reloads before copying, so the list and the current mode reflect ModeMaster's latest
        // state.
        modeMaster.reload();

        ArrayList<ModeEntity> modes = new ArrayList<>();

        // Copied into a list because a map's values cannot be sorted in place.
        modes.addAll(modeMaster.modes.values());
        Collections.sort(modes, byName);
        event.mode = modeMaster.current;
        event.modes = modes;
        bus.post(event, "_g_m_e_");
    }
}
