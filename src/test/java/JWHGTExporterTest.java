/*
 * Round-trip tests for the exporter. Each test starts from an app with ride.hrm and track.gpx
 * imported and exports one source data type to a file in the temporary folder. The file is then
 * read back either as text lines or by importing it into a fresh JWHGT. export drives
 * JWHGTExporter on the test thread in console mode, and reimport builds a new app on the same
 * preferences file path and asserts that its import succeeded. Preferences set on app change what
 * the exporter writes, so each setter must come before the export call it is meant to affect.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exports in console mode, as the export window starts the exporter, and reads the files back.
 */
public class JWHGTExporterTest {

	/**
	 * JUnit gives each test a fresh root and deletes it afterwards, so the preferences file and
	 * every export file are private to one test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Source app, rebuilt before each test; every reimported app is a separate instance, so
	 * comparing the two checks the file and not shared state.
	 */
	JWHGT app;

	@Before
	public void importFiles() throws Exception {
		// Both slots are loaded, so source types that need HRM and GPX data together, as in
		// mergedDataCarriesHrmAndGpxValues, have something to export.
		app = JWHGTImporterTest.importHrmAndGpx(new File(tmp.getRoot(), "jwhgt.properties"));
	}

	/**
	 * intSource indexes JWHGT.strarrExportSourceDataTypes, and the tests use 0 to 4. export(4,
	 * "gpx") writes export4.gpx, so a later export of the same source and extension overwrites it.
	 * The File is returned even when nothing was written, which headerDataIsExportedAsCsvOnly
	 * relies on.
	 */
	File export(int intSource, String strExtension) throws Exception {
		File fil = new File(tmp.getRoot(), "export" + intSource + "." + strExtension);
		JWHGTExporter exporter = new JWHGTExporter(app);
		exporter.setBoolConsoleMode(true);
		exporter.setStrExportSourceDataType(JWHGT.strarrExportSourceDataTypes[intSource]);
		exporter.setStrExportFileFormatExtension(strExtension);
		exporter.setFilExportFile(fil);
		exporter.run();
		return fil;
	}

	/**
	 * The import format comes from the file's extension, so export(1, "tcx") is read back by the
	 * TCX parser. Asserting success here makes a broken export fail at this point, not later as an
	 * empty or short vector.
	 */
	JWHGT reimport(File fil) throws Exception {
		JWHGT appNew = new JWHGT(new File(tmp.getRoot(), "jwhgt.properties"));
		assertTrue(JWHGTImporterTest.runImport(appNew, JWHGTUtil.getFileExtension(fil), fil).getBoolImportSuccess());
		return appNew;
	}

	/**
	 * Sizes are checked first so the index loop cannot run past the shorter vector. Time, HR and
	 * cadence must match exactly, altitude within 1e-9, and speed within the caller's delta,
	 * because the TCX round trip is given 0.005 where HRM gets 1e-9.
	 */
	static void assertHrmRecordsEqual(Vector vecExpected, Vector vecActual, double dblSpeedDelta) {
		assertEquals(vecExpected.size(), vecActual.size());
		for (int i = 0; i < vecExpected.size(); i++) {
			JWHGTHrmHrRecord recExpected = (JWHGTHrmHrRecord) vecExpected.get(i);
			JWHGTHrmHrRecord recActual = (JWHGTHrmHrRecord) vecActual.get(i);
			assertEquals(recExpected.getDateTimeValue(), recActual.getDateTimeValue());
			assertEquals(recExpected.getIntHRValue(), recActual.getIntHRValue());
			assertEquals(recExpected.getDoubleSpeedValue(), recActual.getDoubleSpeedValue(), dblSpeedDelta);
			assertEquals(recExpected.getIntCadenceValue(), recActual.getIntCadenceValue());
			assertEquals(recExpected.getDoubleAltitudeValue(), recActual.getDoubleAltitudeValue(), 1e-9);
		}
	}

	@Test
	public void hrmUnmergedDataReimportsFromHrmAndTcx() throws Exception {
		// An HRM export must reproduce the records and header. The first lap's date holds a
		// duration in milliseconds: 5000 is 5 s, the same lap that appears as 00:00:05 in the
		// header CSV.
		JWHGT appHrm = reimport(export(1, "hrm"));
		assertHrmRecordsEqual(app.getVecHrmHrRecords(), appHrm.getVecHrmHrRecords(), 1e-9);
		JWHGTHrmHeader header = appHrm.getHrmHeader();
		assertEquals(app.getHrmHeader().getDateRecordStartDate(), header.getDateRecordStartDate());
		assertEquals(5, header.getIntInterval());
		assertEquals("Morning ride", header.getStrActivityNotes());
		JWHGTHrmLapTimeRecord lap = (JWHGTHrmLapTimeRecord) header.getVecLapTimeRecords().get(0);
		assertEquals(5000, lap.getDateDateValue().getTime());
		assertEquals(150, lap.getIntMaximumHRValue());
		assertEquals(21.5, lap.getDoubleTemperatureValue(), 1e-9);

		JWHGT appTcx = reimport(export(1, "tcx"));
		// assertSame expects the importer to store the shared constant itself, not just equal
		// text.
		assertSame(JWHGT.strarrHrmFileTypes[1], appTcx.getHrmHeader().getStrFileType());
		assertHrmRecordsEqual(app.getVecHrmHrRecords(), appTcx.getVecHrmHrRecords(), 0.005);
	}

	@Test
	public void gpxUnmergedDataReimportsWithGpsAdjustedPositions() throws Exception {
		// adjust.gpx takes the place of the fixture GPX, so the export below has 8 records. Its
		// record at index 2 has latitude 0 in the imported data.
		JWHGTImporterTest.runImport(app, "gpx", JWHGTImporterTest.resource("adjust.gpx"));
		// Zero-record adjustment must be on before exporting, because the exporter writes the
		// adjusted positions: index 2 comes back as 48.1006 while index 5 keeps 48.1115.
		app.setIntPrefGpsAdjZeroRecords(1);
		JWHGT appGpx = reimport(export(3, "gpx"));
		Vector vecRecords = appGpx.getVecGpxRecords();
		assertEquals(8, vecRecords.size());
		JWHGTGpxRecord rec = (JWHGTGpxRecord) vecRecords.get(2);
		assertEquals(((JWHGTGpxRecord) app.getVecGpxRecords().get(2)).getDateTimeValue(), rec.getDateTimeValue());
		assertEquals(48.1006, rec.getDoubleLatitudeValue(), 1e-9);
		assertEquals(48.1115, ((JWHGTGpxRecord) vecRecords.get(5)).getDoubleLatitudeValue(), 1e-9);

		// The TCX export of the same source also carries the adjusted latitude, here inside an HR
		// record.
		JWHGT appTcx = reimport(export(3, "tcx"));
		assertEquals(48.1006, ((JWHGTHrmHrRecord) appTcx.getVecHrmHrRecords().get(2)).getDoubleLatitudeValue(), 1e-9);
	}

	@Test
	public void mergedDataCarriesHrmAndGpxValues() throws Exception {
		// Merged row 1 pairs HRM record 2 (11:40:26, HR 145, cadence 86) with GPX record 2
		// (latitude 48.1003, 8 satellites). The GPX file keeps the HRM time and carries both sets
		// of values.
		JWHGT appGpx = reimport(export(4, "gpx"));
		JWHGTGpxRecord rec = (JWHGTGpxRecord) appGpx.getVecGpxRecords().get(1);
		assertEquals(JWHGTImporterTest.date("2012-02-16 11:40:26", null), rec.getDateTimeValue());
		assertEquals(145, rec.getIntHRValue());
		assertEquals(86, rec.getIntCadenceValue());
		assertEquals(48.1003, rec.getDoubleLatitudeValue(), 1e-9);
		assertEquals(8, rec.getIntSatNumberValue());
		// The HRM lap end becomes a waypoint at the position of the record at that time
		JWHGTGpxWaypointRecord waypoint = (JWHGTGpxWaypointRecord) appGpx.getGpxHeader().getVecWaypointRecords().get(0);
		assertEquals("Lap 1", waypoint.getStrNameValue());
		assertEquals(48.1003, waypoint.getDoubleLatitudeValue(), 1e-9);

		// Row 2 pairs HRM record 3 (HR 150) with GPX record 3 (latitude 48.1006), and both survive
		// in a single TCX trackpoint.
		JWHGT appTcx = reimport(export(4, "tcx"));
		JWHGTHrmHrRecord recTcx = (JWHGTHrmHrRecord) appTcx.getVecHrmHrRecords().get(2);
		assertEquals(150, recTcx.getIntHRValue());
		assertEquals(48.1006, recTcx.getDoubleLatitudeValue(), 1e-9);

		// One header line plus the three merged rows gives 4 lines. The last row holds both
		// partner numbers (3 and 3) next to the HRM time and HR.
		List<String> listLines = Files.readAllLines(export(4, "csv").toPath());
		assertEquals(4, listLines.size());
		assertTrue(listLines.get(0).startsWith("\"Date\",\"HRM Rec.\",\"GPX Rec.\",\"HR\""));
		assertTrue(listLines.get(3).startsWith("\"2012-02-16 11:40:31\",\"3\",\"3\",\"150\""));
	}

	@Test
	public void headerDataIsExportedAsCsvOnly() throws Exception {
		// Source 0 is exported as key/value lines from the HRM header. The first lap's time and
		// temperature share one cell.
		List<String> listLines = Files.readAllLines(export(0, "csv").toPath());
		assertTrue(listLines.contains("\"Import File Type\",\"HRM\""));
		assertTrue(listLines.contains("\"Activity Notes\",\"Morning ride\""));
		assertTrue(listLines.contains("\"Lap Time 1\",\"00:00:05  Temperature: 21.5\""));
		// Source 2 gives the same kind of key/value lines from the GPX header.
		listLines = Files.readAllLines(export(2, "csv").toPath());
		assertTrue(listLines.contains("\"Name\",\"Test track\""));

		// CSV is allowed for every source. GPX and TCX are allowed for all but the header sources
		// 0 and 2, and HRM only for source 1. An unknown source name is refused even for CSV.
		for (int intSource = 0; intSource < 5; intSource++) {
			String strSource = JWHGT.strarrExportSourceDataTypes[intSource];
			assertTrue(JWHGTExporter.isOutputFileFormatAllowed(strSource, "csv"));
			assertEquals(intSource != 0 && intSource != 2, JWHGTExporter.isOutputFileFormatAllowed(strSource, "gpx"));
			assertEquals(intSource != 0 && intSource != 2, JWHGTExporter.isOutputFileFormatAllowed(strSource, "tcx"));
			assertEquals(intSource == 1, JWHGTExporter.isOutputFileFormatAllowed(strSource, "hrm"));
		}
		assertFalse(JWHGTExporter.isOutputFileFormatAllowed("Unknown Data", "csv"));
		// A refused combination writes no file
		assertFalse(export(0, "gpx").exists());
	}

	@Test
	public void excludedValuesAndPausesAreLeftOut() throws Exception {
		// Inclusion value 0 drops HR, and value 2 keeps altitude. The GPX loses gpxtpx:hr but
		// keeps cadence, and the HRM CSV header has no HR column.
		app.setStrPrefExportHRValues(JWHGT.strarrPrefExportMultiFieldInclusionValues[0]);
		app.setStrPrefExportAltitudeValues(JWHGT.strarrPrefExportMultiFieldInclusionValues[2]);
		String strGpx = new String(Files.readAllBytes(export(4, "gpx").toPath()));
		assertFalse(strGpx.contains("gpxtpx:hr"));
		assertTrue(strGpx.contains("<gpxtpx:cad>85</gpxtpx:cad>"));
		List<String> listLines = Files.readAllLines(export(1, "csv").toPath());
		assertEquals("\"Date\",\"Rec. ID\",\"Speed\",\"Cadence\",\"Altitude\",\"Temperature\"", listLines.get(0));

		// Each gap of 5 s or more is cut out of the record times
		app.setBoolPrefExportUsePauseRemoval(true);
		app.setIntPrefPauseDetectionPeriod(5);
		// track.gpx points are 5 s apart (11:40:20, :25, :30), so with a 5 s period both gaps are
		// pauses. The third point is written with the start time 11:40:20.
		JWHGT appGpx = reimport(export(3, "gpx"));
		assertEquals(JWHGTImporterTest.date("2012-02-16 11:40:20", null), ((JWHGTGpxRecord) appGpx.getVecGpxRecords().get(2)).getDateTimeValue());
	}

	@Test
	public void lapAndWaypointValuesFollowTimeAdjustmentPausesAndHrPreference() throws Exception {
		// Merged data: the GPX waypoint gets the GPX/NMEA time adjustment, as the rows do
		app.setIntPrefGpxTimeAdjustment(10);
		app.setStrPrefExportWaypoints(JWHGT.strarrPrefExportMultiFieldInclusionValues[2]);
		JWHGTGpxWaypointRecord waypoint = (JWHGTGpxWaypointRecord) reimport(export(4, "gpx")).getGpxHeader().getVecWaypointRecords().get(0);
		assertEquals(JWHGTImporterTest.date("2012-02-16 11:40:35", null), waypoint.getDateTimeValue());

		// The lap total time has the pauses cut out, as its trackpoint times
		app.setBoolPrefExportUsePauseRemoval(true);
		app.setIntPrefPauseDetectionPeriod(5);
		// Both 5 s gaps of track.gpx are removed, so the lap spans 0 s.
		assertTrue(new String(Files.readAllBytes(export(3, "tcx").toPath())).contains("<TotalTimeSeconds>0.00</TotalTimeSeconds>"));

		// HR Values "No": no lap HR in TCX and HRM files
		app.setStrPrefExportHRValues(JWHGT.strarrPrefExportMultiFieldInclusionValues[0]);
		// With HR excluded, the TCX has no HeartRateBpm element at all.
		assertFalse(new String(Files.readAllBytes(export(1, "tcx").toPath())).contains("HeartRateBpm"));
		// The HRM lap row keeps its 5 s time, but its HR fields are written as 0 instead of the
		// lap's 150.
		assertTrue(Files.readAllLines(export(1, "hrm").toPath()).contains("00:00:05.0\t0\t0\t0\t0"));
	}
}
