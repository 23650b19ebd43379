/*
 * Loads a theme background from the theme directory on a background thread. It decodes the bounds
 * first, picks a sample size for a 240×411 target, then decodes the scaled bitmap. The bitmap is
 * cached in ImageManager and set on the same event, which is posted back on its tag.
 */
package com.valvatec.domain.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvatec.data.Configure;
import com.valvatec.data.ImageManager;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.domain.UseCase;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class GetThemeBgUseCase extends UseCase {
	public GetThemeBgUseCase(Context context, EventBus bus) {
		super(context, bus);
	}

	@Subscriber(mode = ThreadMode.ASYNC)
	public void onLoadThemeBG(LoadThemeBgEvent event){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		String path = Configure.themeDir + event.themeName;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = ThemeAPI.calcSampleSize(options.outWidth, options.outHeight,
                240, 411);
		options.inJustDecodeBounds = false;
		// decodeFile returns null when the file is missing or cannot be decoded, and that null is
		// cached and posted as the bitmap.
		Bitmap b = BitmapFactory.decodeFile(path, options);
		ImageManager.putThemeBg(event.themeName, b);
		event.bitmap = b;
		bus.post(event, "_get_tbg_");
	}
}
