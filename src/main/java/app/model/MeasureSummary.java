/*
 * Holds a titled piece of content with an integer rank and a tag, all mutable through plain
 * accessors.
 */
package app.model;

public class MeasureSummary {

	private String title;

	private String content;
	private int rank;
	private String tag;

	public MeasureSummary(String title, String content, int rank, String tag) {
		this.title = title;
		this.content = content;
		this.rank = rank;
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public int getRank() {
		return rank;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Leaves every string field null and rank zero, unlike the four-argument constructor above.
	 */
	public MeasureSummary() {
	}
}
