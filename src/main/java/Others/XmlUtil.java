/*
 * High scores kept as small XML files in the app's files dir, one per grid size
 * (highscores_4x4.xml) and one per arcade difficulty (highscores_EASY.xml). Each file holds
 * <highscore> elements whose attributes are the record's fields, best value first, ten at most.
 */
package Others;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import miraria.online.BO.HighScore;
import miraria.online.BO.HighScoreArcade;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class XmlUtil {
	/**
	 * Cap applied only by writeRecords after sorting; reading returns however many records the
	 * file holds.
	 */
	private static final int MAX_SCORES = 10;
	private static final String TAG_ROOT = "highscores";
	private static final String TAG_SCORE = "highscore";

	public void writeHighScoreToXml(Context context, ArrayList<HighScore> highScores) {
		// The file is chosen from the first element alone, so every score in the list goes into
		// that grid's file, e.g. grid "4x4" gives highscores_4x4.xml; an empty list throws on
		// get(0).
		String fileName = "highscores_" + highScores.get(0).getGridSize() + ".xml";
		// Existing records are loaded first so the new ones are merged with them; ranking and the
		// ten-record cap happen in writeRecords, so a new score below the tenth best is dropped
		// again.
		ArrayList<Map<String, String>> records = readRecords(fileName, context);

		// Attributes go in as value, time, steps; the LinkedHashMap keeps that order, which is
		// also the attribute order written to the file.
		for (HighScore highScore : highScores)
			records.add(newRecord("value", highScore.getValue(), "time", highScore.getTime(), "steps", highScore.getSteps()));

		writeRecords(fileName, records, context);
	}

	public void writeHighScoreArcadeToXml(Context context, ArrayList<HighScoreArcade> highScores) {
		// Same merge as the classic write, keyed by difficulty, e.g. "EASY" gives
		// highscores_EASY.xml; the level is stored as text and parsed back by parseXmlArcade.
		String fileName = "highscores_" + highScores.get(0).getGameMode() + ".xml";
		ArrayList<Map<String, String>> records = readRecords(fileName, context);

		for (HighScoreArcade highScore : highScores)
			records.add(newRecord("value", highScore.getValue(), "level", String.valueOf(highScore.getLevel())));

		writeRecords(fileName, records, context);
	}

	public ArrayList<HighScore> parseXml(String fileName, Context context) {
		ArrayList<HighScore> highScores = new ArrayList<HighScore>();

		for (Map<String, String> record : readRecords(fileName, context)) {
			HighScore highScore = new HighScore();
			// A record without a numeric value attribute throws NumberFormatException here; time
			// and steps are simply null when absent.
			highScore.setValue(Integer.parseInt(record.get("value")));
			highScore.setTime(record.get("time"));
			highScore.setSteps(record.get("steps"));
			highScores.add(highScore);
		}

		return highScores;
	}

	public ArrayList<HighScoreArcade> parseXmlArcade(String fileName, Context context) {
		ArrayList<HighScoreArcade> highScores = new ArrayList<HighScoreArcade>();

		for (Map<String, String> record : readRecords(fileName, context)) {
			HighScoreArcade highScore = new HighScoreArcade();
			highScore.setValue(Integer.parseInt(record.get("value")));
			// Level must be numeric as well, or parsing throws.
			highScore.setLevel(Integer.parseInt(record.get("level")));
			highScores.add(highScore);
		}

		return highScores;
	}

	/** The best value stored in the file, "0" where it holds none. */
	public String getHighScoreFromXml(String fileName, Context context) {
		ArrayList<Map<String, String>> records = readRecords(fileName, context);
		// Relies on writeRecords having stored the file best first, so the first record is the
		// best; the value is returned as the stored text.
		return records.isEmpty() ? "0" : records.get(0).get("value");
	}

	public void writeEmptyXmlFile(String fileName, Context context) {
		// Writes only the root element, so later reads find the file but return no records.
		writeRecords(fileName, new ArrayList<Map<String, String>>(), context);
	}

	/** A record from its attribute names, each followed by its value. */
	private Map<String, String> newRecord(String... namesAndValues) {
		Map<String, String> record = new LinkedHashMap<String, String>();
		// Expects an even count: names at even indexes, each value right after its name.
		for (int i = 0; i < namesAndValues.length; i += 2)
			record.put(namesAndValues[i], namesAndValues[i + 1]);
		return record;
	}

	private ArrayList<Map<String, String>> readRecords(String fileName, Context context) {
		ArrayList<Map<String, String>> records = new ArrayList<Map<String, String>>();

		// A missing file counts as no records, so the first write for a new grid or difficulty
		// starts from an empty list.
		if (!context.getFileStreamPath(fileName).exists())
			return records;

		try {
			FileInputStream in = context.openFileInput(fileName);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");

				// Walks every parse event; only highscore start tags become records, so the root
				// and any other element are skipped, and attributes are copied in document order.
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && TAG_SCORE.equals(parser.getName())) {
						Map<String, String> record = new LinkedHashMap<String, String>();
						for (int i = 0; i < parser.getAttributeCount(); i++)
							record.put(parser.getAttributeName(i), parser.getAttributeValue(i));
						records.add(record);
					}
				}
			} finally {
				// Closed in finally so the stream is released even when parsing fails.
				in.close();
			}
		} catch (Exception e) {
			// Any read or parse failure, malformed XML included, surfaces as an unchecked
			// IllegalStateException naming the file.
			throw new IllegalStateException("Cannot read " + fileName, e);
		}

		return records;
	}

	/** Writes the records best value first, keeping the first ten. */
	private void writeRecords(String fileName, ArrayList<Map<String, String>> records, Context context) {
		// Sorts the caller's list in place, highest value first (b before a); Collections.sort is
		// stable, so equal values keep their order and older records stay ahead of new ones, e.g.
		// 30 against 120 compares positive and 120 goes first.
		Collections.sort(records, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Integer.compare(Integer.parseInt(b.get("value")), Integer.parseInt(a.get("value")));
			}
		});

		try {
			// MODE_PRIVATE replaces the whole file, which is why readRecords must run before this.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(out, "UTF-8");
				serializer.startDocument("UTF-8", true);
				serializer.startTag(null, TAG_ROOT);

				// Writes the first min(10, size) records: twelve records leave the lowest two out,
				// none writes just the root.
				for (Map<String, String> record : records.subList(0, Math.min(MAX_SCORES, records.size()))) {
					serializer.startTag(null, TAG_SCORE);
					for (Map.Entry<String, String> field : record.entrySet())
						serializer.attribute(null, field.getKey(), field.getValue());
					serializer.endTag(null, TAG_SCORE);
				}

				serializer.endTag(null, TAG_ROOT);
				serializer.endDocument();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Write failures are wrapped the same way as read failures.
			throw new IllegalStateException("Cannot write " + fileName, e);
		}
	}

}
