/*
 * Imports each supported format and checks the header and record values. The HRM and TCX formats
 * fill the HRM slot, and GPX and NMEA fill the GPX slot. The tests also drive the tag parser and
 * the CSV field splitter directly. The static helpers are shared with the other test classes:
 * runImport runs JWHGTImporter on the test thread, date builds expected times, and importHrmAndGpx
 * loads both fixtures into one app.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Imports each file format in console mode into a JWHGT, as the import status window does.
 */
public class JWHGTImporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * new File(URI) needs a file: URI, so the fixtures must be on the file system rather than
	 * inside a jar.
	 */
	static File resource(String strName) throws Exception {
		return new File(JWHGTImporterTest.class.getResource("/" + strName).toURI());
	}

	/**
	 * The extension argument picks the parser, independent of the file name: a GPX file given as
	 * "tcx" is refused, and "log" and "nmea" both read NMEA. The importer is returned so callers
	 * can check getBoolImportSuccess.
	 */
	static JWHGTImporter runImport(JWHGT app, String strExtension, File fil) {
		JWHGTImporter importer = new JWHGTImporter(app);
		importer.setBoolConsoleMode(true);
		importer.setBoolLog(JWHGT.getBoolUseImportLogging());
		importer.setStrImportFileFormatExtension(strExtension);
		importer.setFilSourceFile(fil);
		importer.run();
		return importer;
	}

	/**
	 * The string is parsed in the JVM default zone unless a zone is given. The HRM, TCX and GPX
	 * expectations use the default zone, and the NMEA start uses date("2012-02-16 11:40:20",
	 * "UTC").
	 */
	static Date date(String strDate, String strZone) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (strZone != null) sdf.setTimeZone(TimeZone.getTimeZone(strZone));
		return sdf.parse(strDate);
	}

	/**
	 * Fills both slots of one app. The import results are not checked here; the exporter and merge
	 * tests rely on the single-format tests for that.
	 */
	static JWHGT importHrmAndGpx(File filPreferences) throws Exception {
		JWHGT app = new JWHGT(filPreferences);
		runImport(app, "hrm", resource("ride.hrm"));
		runImport(app, "gpx", resource("track.gpx"));
		return app;
	}

	/**
	 * Points at a file that is not there yet, so each app starts from default preferences.
	 */
	JWHGT newApp() throws Exception {
		return new JWHGT(new File(tmp.getRoot(), "jwhgt.properties"));
	}

	@Test
	public void importsPolarHrm() throws Exception {
		JWHGT app = newApp();
		// The expected speed is 26.1 / 3.6, a km/h figure converted to m/s, about 7.25, compared
		// within 0.001.
		assertTrue(runImport(app, "hrm", resource("ride.hrm")).getBoolImportSuccess());
		JWHGTHrmHeader header = app.getHrmHeader();
		assertSame(JWHGT.strarrHrmFileTypes[0], header.getStrFileType());
		assertEquals(date("2012-02-16 11:40:21", null), header.getDateRecordStartDate());
		assertTrue(header.getBoolSpeedValues());
		assertFalse(header.getBoolGpsValues());
		assertTrue(app.isHRMLoaded());
		assertFalse(app.isGPXLoaded());
		Vector vec = app.getVecHrmHrRecords();
		assertEquals(3, vec.size());
		JWHGTHrmHrRecord rec = (JWHGTHrmHrRecord) vec.get(1);
		assertEquals(2, rec.getIntRecordNumber());
		assertEquals(date("2012-02-16 11:40:26", null), rec.getDateTimeValue());
		assertEquals(145, rec.getIntHRValue());
		assertEquals(26.1 / 3.6, rec.getDoubleSpeedValue(), 0.001);
	}

	@Test
	public void importsTcx() throws Exception {
		JWHGT app = newApp();
		// A TCX fills the HRM slot with file type 1 and carries GPS positions inside the HR
		// records.
		assertTrue(runImport(app, "tcx", resource("ride.tcx")).getBoolImportSuccess());
		JWHGTHrmHeader header = app.getHrmHeader();
		assertSame(JWHGT.strarrHrmFileTypes[1], header.getStrFileType());
		assertEquals(date("2012-02-16 11:40:21", null), header.getDateRecordStartDate());
		assertTrue(header.getBoolGpsValues());
		JWHGTHrmHrRecord rec = (JWHGTHrmHrRecord) app.getVecHrmHrRecords().get(2);
		assertEquals(3, rec.getIntRecordNumber());
		assertEquals(date("2012-02-16 11:40:31", null), rec.getDateTimeValue());
		assertEquals(150, rec.getIntHRValue());
		assertEquals(48.1006, rec.getDoubleLatitudeValue(), 1e-9);
		assertEquals(11.5, rec.getDoubleLongitudeValue(), 1e-9);
	}

	@Test
	public void importsGpx() throws Exception {
		JWHGT app = newApp();
		// The GPX start is the first trackpoint, 11:40:20, and the file's single waypoint lands in
		// the header.
		assertTrue(runImport(app, "gpx", resource("track.gpx")).getBoolImportSuccess());
		JWHGTGpxHeader header = app.getGpxHeader();
		assertSame(JWHGT.strarrGpxFileTypes[0], header.getStrFileType());
		assertEquals(date("2012-02-16 11:40:20", null), header.getDateRecordStartDate());
		assertTrue(header.getBoolGpsValues());
		assertEquals(1, header.getVecWaypointRecords().size());
		JWHGTGpxRecord rec = (JWHGTGpxRecord) app.getVecGpxRecords().get(1);
		assertEquals(2, rec.getIntRecordNumber());
		assertEquals(date("2012-02-16 11:40:25", null), rec.getDateTimeValue());
		assertEquals(48.1003, rec.getDoubleLatitudeValue(), 1e-9);
		assertEquals(521.0, rec.getDoubleAltitudeValue(), 1e-9);
	}

	@Test
	public void importsNmea() throws Exception {
		JWHGT app = newApp();
		// Speed is expected in m/s: 12 knots × 1852 m / 3600 s ≈ 6.17 m/s.
		assertTrue(runImport(app, "log", resource("track.nmea")).getBoolImportSuccess());
		JWHGTGpxHeader header = app.getGpxHeader();
		assertSame(JWHGT.strarrGpxFileTypes[1], header.getStrFileType());
		assertEquals("Logger", header.getStrGpxCreator());
		assertEquals(date("2012-02-16 11:40:20", "UTC"), header.getDateRecordStartDate());
		JWHGTGpxRecord rec = (JWHGTGpxRecord) app.getVecGpxRecords().get(2);
		assertEquals(3, rec.getIntRecordNumber());
		assertEquals(48.1006, rec.getDoubleLatitudeValue(), 1e-9);
		assertEquals(11.5, rec.getDoubleLongitudeValue(), 1e-9);
		assertEquals(12.0 * 1852 / 3600, rec.getDoubleSpeedValue(), 0.001);
	}

	/**
	 * The assertion makes a changed fixture fail loudly instead of quietly testing the unedited
	 * text. Every occurrence of strOld is replaced.
	 */
	File resourceChanged(String strName, String strOld, String strNew) throws Exception {
		File fil = tmp.newFile("changed-" + strName);
		String str = new String(Files.readAllBytes(resource(strName).toPath()));
		assertTrue(str.contains(strOld));
		Files.write(fil.toPath(), str.replace(strOld, strNew).getBytes());
		return fil;
	}

	/**
	 * The timeout catches an importer that loops on the broken input. The empty <Lap/> adds no lap
	 * record, and the sentence with the letter O in its coordinate does not stop the other records
	 * from loading.
	 */
	@Test(timeout = 10000)
	public void tcxEmptyLapAndNmeaGarbledCoordinateDoNotStopTheImport() throws Exception {
		JWHGT app = newApp();
		assertTrue(runImport(app, "tcx", resourceChanged("ride.tcx", "</Lap>", "</Lap>\n<Lap/>")).getBoolImportSuccess());
		assertEquals(1, app.getHrmHeader().getVecLapTimeRecords().size());

		assertTrue(runImport(app, "nmea", resourceChanged("track.nmea", "114025,4806.0180", "114025,48O6.0180")).getBoolImportSuccess());
		assertEquals(3, app.getVecGpxRecords().size());
		assertEquals(48.1006, ((JWHGTGpxRecord) app.getVecGpxRecords().get(2)).getDoubleLatitudeValue(), 1e-9);
	}

	@Test
	public void tagParserFindsWholeTagsOutsideCdataAndStopsAtMissingTags() throws Exception {
		// The three-argument reads continue from the previous position, and tag names match whole,
		// so "item" skips <items>.
		JWHGTTagParser parser = new JWHGTTagParser("<items>x</items><item>y</item>");
		assertEquals("y", parser.readNextTagValue("item", 0, false));
		// A missing tag ends a continuing read instead of restarting at the beginning
		assertNull(parser.readNextTagValue("none", 0, false));
		assertNull(parser.readNextTagValue("items", 0, false));
		// Find-any mode passing a self-closing tag reports a missing tag as missing
		assertNull(new JWHGTTagParser("<x/><y>1</y>").readNextTagValue("z", 0, 0, true, true));

		// The <b> inside CDATA is not a tag. The second read finds the real b even though it lies
		// before d, so these five-argument calls search from the given start rather than
		// continuing.
		parser = new JWHGTTagParser("<c><![CDATA[<b>fake</b>]]></c><b>real</b><d>z</d>");
		assertEquals("z", parser.readNextTagValue("d", 0, 0, false, false));
		assertEquals("real", parser.readNextTagValue("b", 0, 0, false, false));

		// preprocessText drops the comment outside the CDATA section but leaves the section,
		// including its inner comment marker, as it was.
		parser = new JWHGTTagParser("<a><![CDATA[x<!--y-->z]]><!--c--></a>");
		parser.preprocessText();
		assertEquals("<![CDATA[x<!--y-->z]]>", parser.readNextTagValue("a", 0, false));
	}

	@Test
	public void csvLineWithOpenQuoteIsReadOnce() {
		// An opening quote with no closing quote runs the field to the end of the line, giving
		// "b,c" once.
		assertEquals(java.util.Arrays.asList("a", "b,c"), JWHGTUtil.getVecCSVFields("a,\"b,c", ',', '"'));
	}

	@Test
	public void refusesUnsupportedHrmVersionAndWrongExtension() throws Exception {
		JWHGT app = newApp();
		File fil105 = tmp.newFile("old.hrm");
		// Only the version line differs from the valid fixture, so the refusal comes from the
		// version check alone, and the HRM header stays null.
		Files.write(fil105.toPath(), new String(Files.readAllBytes(resource("ride.hrm").toPath())).replace("Version=106", "Version=105").getBytes());
		assertFalse(runImport(app, "hrm", fil105).getBoolImportSuccess());
		assertNull(app.getHrmHeader());

		// A GPX file chosen for the TCX format is refused, and the HRM slot stays empty
		assertFalse(runImport(app, "tcx", resource("track.gpx")).getBoolImportSuccess());
		assertFalse(app.isHRMLoaded());
	}
}
