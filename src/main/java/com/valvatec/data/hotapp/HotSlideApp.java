package com.valvatec.data.hotapp;

public class HotSlideApp
{
	public String name;
	public String packageName;
	public String activityName;
	public String iconPath;
	public boolean enabled;
	public String category;

	public boolean pinned = false;

	public HotSlideApp()
	{
	}

	public HotSlideApp(String name, String packageName, String activityName, String category, String iconPath, boolean enabled)
	{
		this.name = name;
		this.packageName = packageName;
		this.activityName = activityName;
		this.iconPath = iconPath;
		this.category = category;
		this.enabled = enabled;
	}

	/**
	 * Same format as HotApp: six parts split on "@#$"; fewer parts throw, and pinned is not
	 * restored.
	 */
	public static HotSlideApp parse(String appStr)
	{
		String[] temp = appStr.split("\\@\\#\\$");

		HotSlideApp app = new HotSlideApp();
		app.name = temp[0];
		app.packageName = temp[1];
		app.activityName = temp[2];
		app.iconPath = temp[3];
		app.category = temp[4];
		app.enabled = Boolean.parseBoolean(temp[5]);

		return app;
	}

	/**
	 * Must keep the field order parse expects; null fields become the text "null".
	 */
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(name).append("@#$")
		       .append(packageName).append("@#$")
		       .append(activityName).append("@#$")
		       .append(iconPath).append("@#$")
		       .append(category).append("@#$")
		       .append(enabled);

		return builder.toString();
	}
}
