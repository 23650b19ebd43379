/*
 * Stores intruder photos as JPEG files in an "ic/" folder under Configure.dataDir and reads them
 * back as a grouped list. saveIntruderPhoto writes a file whose name carries the source and the
 * capture time in milliseconds. loadIntruders posts a LoadIntruderEvent, which this attached
 * singleton handles on a background thread. The handler parses every file name, groups the entries
 * by day behind a header entry and posts the filled event back under a tag. attach must run first,
 * since it sets bus.
 */
package com.valvatec.domain;

import android.graphics.Bitmap;

import com.valvatec.data.Configure;
import com.valvatec.data.IntruderEntity;
import com.valvatec.data.Preference;
import com.valvatec.data.events.LoadIntruderEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class IntruderApi extends API
{
    private static final IntruderApi instance = new IntruderApi();

    public static IntruderApi getInstance()
    {
        return instance;
    }

    @Override
    public void detach()
    {
        super.detach();

        // The base detach keeps context, so this override also clears it.
        context = null;
    }

    public void loadIntruders()
    {
        bus.post(new LoadIntruderEvent());
    }

    /**
     * Receives the event posted by loadIntruders on a background thread, so the file listing and
     * parsing stay off the caller's thread.
     */
    @Subscriber(mode = ThreadMode.ASYNC)
    public void onReceiveLoadIntruderEvent(final LoadIntruderEvent event)
    {
        File dir = getIntruderDir();
        ArrayList<IntruderEntity> intruders = new ArrayList<>();
        String[] files = dir.list();

        if(files != null)
        {
            HashMap<String,ArrayList<IntruderEntity>> listsMap = new HashMap<>();
            ArrayList<IntruderEntity> dayList;

            String intruderName;
            IntruderEntity intruder;
            String timeText;
            String source;
            String filePath;
            String path = dir.getAbsolutePath();
            long currentTime;
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String dateTime;
            String dayKey;

            // File names look like intruder_<source>_<millis>
            for(int i = files.length - 1;i >= 0;--i)
            {
                intruderName = files[i];
                intruder = new IntruderEntity();
                // For "intruder_com.some_app_1500000000000", timeText is "1500000000000" and
                // source is "com.some_app". Because source spans from the first '_' to the last
                // '_', underscores inside it stay.
                timeText = intruderName.substring(intruderName.lastIndexOf('_') + 1);
                // The middle segment, between the first and last '_', is the source and is stored
                // in intruder.packageName.
                source = intruderName.substring(intruderName.indexOf('_') + 1, intruderName.lastIndexOf('_'));
                filePath = path + '/' + intruderName;
                currentTime = Long.parseLong(timeText);
                dateTime = dateTimeFormat.format(new Date(currentTime));
                // The key is the first 11 characters, the day plus its trailing space. Every entry
                // taken on the same day therefore shares one key.
                dayKey = dateTime.substring(0, "yyyy/MM/dd ".length());
                dayList = listsMap.get(dayKey);

                // The first file of a day creates that day's list with a header entry at index 0,
                // so each day group starts with its header.
                if(dayList == null)
                {
                    dayList = new ArrayList<>();
                    listsMap.put(dayKey, dayList);

                    IntruderEntity header = new IntruderEntity();

                    header.isHeader = true;
                    header.date = dayKey;
                    dayList.add(header);
                }

                intruder.day = dayFormat.format(new Date(currentTime));
                intruder.date = dateTime;
                intruder.imagePath = filePath;
                intruder.packageName = source;
                intruder.time = Long.valueOf(timeText);

                dayList.add(intruder);
            }

            List<String> dateKeys = new ArrayList<>(listsMap.keySet());
            int dateLen;

            // The fields are fixed-width, so sorting the keys as strings orders them by day. The
            // loop below walks from the last key, which puts the newest day first.
            Collections.sort(dateKeys);
            dateLen = dateKeys.size() - 1;

            // When allowed, a single refresh item goes at the very top, ahead of every day group.
            if(Preference.isRefreshAllowed())
            {
                IntruderEntity refresh = new IntruderEntity();

                refresh.isRateItem = true;
                intruders.add(refresh);
            }

            for(int i = dateLen;i >= 0;--i)
            {
                intruders.addAll(listsMap.get(dateKeys.get(i)));
            }

            listsMap.clear();
        }

        // If the directory cannot be listed, files is null and an empty list is posted.
        event.intruders = intruders;
        // Posted with a tag, so it reaches subscribers of that tag rather than this untagged
        // handler again.
        bus.post(event, "_cpde_lie_done_");
    }

    private static File getIntruderDir()
    {
        File intruderDir = new File(Configure.dataDir + "ic/");

        // If a plain file occupies the path, it is deleted so the directory can be created there.
        if(!intruderDir.exists() || !intruderDir.isDirectory())
        {
            intruderDir.delete();
            intruderDir.mkdirs();
        }

        return intruderDir;
    }

    public static boolean deleteFile(String filePath)
    {
        return new File(filePath).delete();
    }

    public static boolean saveIntruderPhoto(Bitmap bitmap, String path)
    {
        try
        {
            getIntruderDir();
            // The name follows intruder_<path>_<millis>, the pattern the load handler parses back.
            FileOutputStream stream = new FileOutputStream(new File(Configure.dataDir + "ic/intruder_" + path + "_" + System.currentTimeMillis()));

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            // On success the bitmap is recycled, so the caller must not use it afterwards. On an
            // exception it is left as is and false is returned.
            bitmap.recycle();

            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }
}
