/*
 * A paged leaderboard of Record entries. The first page is static, shared by all instances and
 * persisted to an external file as Base64-encoded XML, while each instance keeps its own current
 * page and page number. Constructing an instance loads the saved first page if none is in memory
 * yet. setPage treats an incoming page as the first page when its number is 1 or its first record
 * holds place 1; such a page replaces the shared copy and is saved. Any other page is kept only in
 * this instance, together with its computed number.
 */
package com.garvirel.influence.screen.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.garvirel.influence.backend.response.stats.Record;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RecordTable {

	// first page of records, shared between instances and stored in file
	static List<Record> firstPage;
	/**
	 * Total page count, shared by all instances; setPages and the non-first branch of setPage
	 * change it.
	 */
	static int pages = 1;
	// current page of shown data, the first page when page number is 1
	List<Record> currentPage;
	// the number of current page, -1 if it is non standard page, f.e.: my page
	int pageNum = 1;

	public RecordTable() {
		// If the file is missing or fails to load, firstPage stays null and the next construction
		// tries again.
		if (!isLoaded()) load();
	}

	public RecordTable(List<Record> page, int pageNum, int pages) {
		// Delegating to the no-argument constructor loads the saved first page before setPage may
		// replace and save it.
		this();
		setPage(page, pageNum, pages);
	}

	public void setPage(List<Record> page, int pageNum, int pages) {
		// Unless pageNum is 1, page.get(0) is called, so the page must hold at least one element;
		// a first record at place 1 marks the first page even when pageNum is -1.
		if (pageNum == 1 || page.get(0) != null && page.get(0).getPlace() == 1) {
			firstPage = page;
			currentPage = page;
			this.pageNum = 1;
			// Only first pages are written to the file; later pages exist only in memory.
			save();
		} else {
			currentPage = page;
			// This writes the static count, so it changes isLastPage for every instance.
			this.pages = pages;
			// If the first record is null, pageNum stays -1, so neither isFirsPage nor isLastPage
			// holds.
			if (pageNum == -1 && page.get(0) != null) {
				// Places 11–22 give page 2 and 23–34 give page 3. For example, (22 - 11) / 12 + 2
				// = 2.
				this.pageNum = (page.get(0).getPlace() - 11) / 12 + 2;
			} else {
				this.pageNum =  pageNum;
			}
		}
	}

	public List<Record> getFirstPage() {
		if (!isLoaded()) load();
		return firstPage;
	}

	public List<Record> getCurrentPage() {
		// For page 1 it returns the shared first page, which another instance may have replaced
		// since.
		return isFirsPage() ? getFirstPage() : currentPage;
	}

	public int getPageNum() {
		return pageNum;
	}

	public static boolean load() {
		boolean justLoaded = false;
		try {
			justLoaded = loadFromFile();
		} catch (Exception ex) {
			// Any failure, including bad Base64 or XML, is logged and reported as false instead of
			// thrown.
			Gdx.app.error("RecordTable", ex.getMessage());
		}
		return justLoaded;
	}

	public boolean isFirsPage() {
		return this.pageNum == 1;
	}

	public boolean isLastPage() {
		// Page 1 never counts as the last page, even when there is only one page.
		return this.pageNum > 1 && this.pageNum == this.pages;
	}

	public boolean isMyPage() {
		if (currentPage == null || currentPage.size() <= 0) return false;
		// The current page counts as "my page" if any record on it is flagged as the player's.
		for (Record record : currentPage) if (record.isPlayer()) return true;
		return false;
	}

	public static void setFirstPage(List<Record> firstPage) {
		RecordTable.firstPage = firstPage;
	}

	public static void setPages(int pages) {
		RecordTable.pages = pages;
	}

	/**
	 * Load records table
	 */
	private static boolean loadFromFile() throws IOException {
		FileHandle records = Gdx.files.external(".influence/records");
		// A missing file returns false and leaves firstPage untouched.
		if (!records.exists()) return false;

		String base64 = records.readString();
		String xml = Base64Coder.decodeString(base64);
		XmlReader reader = new XmlReader();
		XmlReader.Element records_xml = reader.parse(xml);

		// A fresh list replaces any first page already in memory.
		firstPage = new LinkedList<Record>();
		Record record;
		for (XmlReader.Element record_xml : records_xml.getChildrenByName("record")) {
			record = new Record();
			// The player flag defaults to false when the attribute is absent.
			record.setPlayer(record_xml.getBoolean("player", false));
			record.setName(record_xml.get("name"));
			record.setPlace(record_xml.getInt("place"));
			record.setInfluence(record_xml.getInt("influence"));
			firstPage.add(record);
		}
		Gdx.app.debug("RecordTable", "Successfully loaded records table");

		return true;
	}

	public static boolean isLoaded() {
		return firstPage != null;
	}

	/**
	 * Save records table
	 */
	public static void save() {
		FileHandle records = Gdx.files.external(".influence/records");
		try {
			StringWriter stringWriter = new StringWriter();
			// Creating the FileWriter truncates the existing file at once, before any XML is
			// built.
			FileWriter fileWriter = new FileWriter(records.file());

			XmlWriter xmlWriter = new XmlWriter(stringWriter);
			XmlWriter records_xml = xmlWriter.element("records");

			// firstPage must be non-null here; only IOException is caught.
			for (Record record : firstPage) {
				records_xml.element("record")
						.attribute("player", record.isPlayer())
						.attribute("name", record.getName())
						.attribute("place", record.getPlace())
						.attribute("influence", record.getInfluence())
						.pop();
			}

			// Closing the root element completes the XML in the string writer before it is
			// encoded.
			records_xml.pop();

			String base64 = Base64Coder.encodeString(stringWriter.toString());
			fileWriter.append(base64);
			fileWriter.flush();
			fileWriter.close();
			Gdx.app.debug("RecordTable", "Successfully saved records table");
		} catch (IOException ex) {
			Gdx.app.error("RecordTable", "Can't save records table");
		}
	}
}
