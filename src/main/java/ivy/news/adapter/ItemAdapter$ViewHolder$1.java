/*
 * A Runnable that, when run, copies a news model's header, excerpt, relative time, host and image
 * URL into the holder it was created with.
 */
package ivy.news.adapter;

import ivy.news.core.NewsModel;

class ItemAdapter$ViewHolder$1 implements Runnable {
	final ItemAdapter$ViewHolder holder;
	final NewsModel model;

	ItemAdapter$ViewHolder$1(ItemAdapter$ViewHolder holder,
			NewsModel newsmodel) {
		this.holder = holder;
		this.model = newsmodel;
	}

	@Override
	public void run() {
		holder.setTitle(model.header);
		holder.setDesc(model.excerpt);
		holder.setTime(model.getTimeAgo());
		holder.setSource(model.host);
		holder.setImage(model.imageUrl);
	}
}
