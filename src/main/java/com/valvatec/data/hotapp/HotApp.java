package com.valvatec.data.hotapp;

public class HotApp
{
	public String name;
	public String description;
	public String url;
	public String iconUrl;
	public boolean hidden;
	public String packageName;

	public boolean pinned = false;

	public HotApp()
	{
	}

	public HotApp(String name, String description, String url, String packageName, String iconUrl, boolean hidden)
	{
		this.name = name;
		this.description = description;
		this.url = url;
		this.iconUrl = iconUrl;
		this.packageName = packageName;
		this.hidden = hidden;
	}

	/**
	 * Reverses toString: fields split on the literal "@#$" in the order name, description, url,
	 * icon, package, hidden. Fewer than six parts throws ArrayIndexOutOfBoundsException; pinned
	 * is not stored.
	 */
	public static HotApp parse(String appStr)
	{
		String[] temp = appStr.split("\\@\\#\\$");

		HotApp app = new HotApp();
		app.name = temp[0];
		app.description = temp[1];
		app.url = temp[2];
		app.iconUrl = temp[3];
		app.packageName = temp[4];
		app.hidden = Boolean.parseBoolean(temp[5]);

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
		       .append(description).append("@#$")
		       .append(url).append("@#$")
		       .append(iconUrl).append("@#$")
		       .append(packageName).append("@#$")
		       .append(hidden);

		return builder.toString();
	}
}
