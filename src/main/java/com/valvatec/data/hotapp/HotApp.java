package com.valvatec.data.hotapp;

public class HotApp
{
	public String name;
	public String packageName;
	public String activityName;
	public String iconPath;
	public boolean enabled;
	public String category;

	public boolean pinned = false;

	public HotApp()
	{
	}

	public HotApp(String name, String packageName, String activityName, String category, String iconPath, boolean enabled)
	{
		this.name = name;
		this.packageName = packageName;
		this.activityName = activityName;
		this.iconPath = iconPath;
		this.category = category;
		this.enabled = enabled;
	}

	/**
	 * Reverses toString: fields split on the literal "@#$" in the order name, package, activity,
	 * icon, category, enabled. Fewer than six parts throws ArrayIndexOutOfBoundsException; pinned
	 * is not stored.
	 */
	public static HotApp parse(String appStr)
	{
		String[] temp = appStr.split("\\@\\#\\$");

		HotApp app = new HotApp();
		app.name = temp[0];
		app.packageName = temp[1];
		app.activityName = temp[2];
		app.iconPath = temp[3];
		app.category = temp[4];
		app.enabled = Boolean.parseBoolean(temp[5]);

		return app;
	}

	/**
	 * A field containing "@#$" would shift the parts on parse; a null field is written as "null"
	 * and read back as that text.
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
