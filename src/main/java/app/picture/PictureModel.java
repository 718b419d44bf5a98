/*
 * A serializable picture record that holds up to three image paths (full, mid-sized and
 * thumbnail), a caption and a primary flag, with plain getters and setters. hasAnyPath reports
 * whether at least one path is set, and toString lists every field.
 */
package app.picture;

import android.text.TextUtils;

import app.entity.BaseEntity;

public final class PictureModel extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String filePath;
	private String thumbNailPath;

	private boolean primary;

	private String midSizedPath;

	private String imageCaption;

	public String getFilePath() {
		return this.filePath;
	}

	public String getImageCaption() {
		return this.imageCaption;
	}

	public String getMidSizedPath() {
		return this.midSizedPath;
	}

	public String getThumbNailPath() {
		return this.thumbNailPath;
	}

	public boolean hasAnyPath() {
		// A path counts when it is non-null and non-empty. Whitespace-only text still counts,
		// because TextUtils.isEmpty does not trim it. For example, only thumbNailPath set to
		// "a.jpg" gives true, while all three null or "" gives false.
		return !TextUtils.isEmpty(this.filePath) || !TextUtils.isEmpty(this.thumbNailPath)
				|| !TextUtils.isEmpty(this.midSizedPath);
	}

	public boolean isPrimary() {
		return this.primary;
	}

	public void setFilePath(final String pathIn) {
		this.filePath = pathIn;

	}

	public void setImageCaption(final String nameIn) {
		this.imageCaption = nameIn;
	}

	public void setMidSizedPath(final String pathIn) {
		this.midSizedPath = pathIn;
	}

	public void setPrimary(final boolean primaryIn) {
		this.primary = primaryIn;
	}

	public void setThumbNailPath(final String pathIn) {
		this.thumbNailPath = pathIn;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("Picture [filePath=");
		builder.append(this.filePath);
		builder.append(", thumbNailPath=");
		builder.append(this.thumbNailPath);
		builder.append(", primary=");
		builder.append(this.primary);
		builder.append(", midSizedPath=");
		builder.append(this.midSizedPath);
		builder.append(", imageCaption=");
		builder.append(this.imageCaption);
		builder.append("]");
		return builder.toString();
	}

}
