/*
 * Tests the merge modes on the shared fixtures: HRM records at 11:40:21, :26 and :31 and GPX
 * records at 11:40:20, :25 and :30. Mode 0 (the default) lets HRM lead, 1 lets GPX lead, 2 keeps
 * all records, and 3 matches by distance. merge reruns mergeObjectData and reads the result, so
 * any preference set before it applies. Partner record numbers start at 1, and 0 means no partner.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Merges an imported HRM file with an imported GPX file as the view and export windows do.
 */
public class JWHGTMergeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	JWHGT app;

	@Before
	public void importFiles() throws Exception {
		app = JWHGTImporterTest.importHrmAndGpx(new File(tmp.getRoot(), "jwhgt.properties"));
	}

	/**
	 * Merges anew on every call, so a changed preference never sees a stale result.
	 */
	Vector merge() {
		app.mergeObjectData(null);
		return app.getVecMergedObjectData();
	}

	static void assertRow(Vector vec, int intRow, int intHrmNumber, int intGpxNumber) {
		JWHGTMergedDataRecord rec = (JWHGTMergedDataRecord) vec.get(intRow);
		assertEquals("HRM partner of row " + intRow, intHrmNumber, rec.getIntHrmRecordNumber());
		assertEquals("GPX partner of row " + intRow, intGpxNumber, rec.getIntGpxRecordNumber());
	}

	@Test
	public void hrmLeadingMatchesNearestGpxRecordByAdjustedTime() throws Exception {
		// HRM record 2 (11:40:26) takes the nearest GPX record, 2 at 11:40:25, 1 s earlier, and
		// its row keeps the HRM time.
		Vector vec = merge();
		assertTrue(app.isHrmLeading());
		assertEquals(3, vec.size());
		JWHGTMergedDataRecord rec = (JWHGTMergedDataRecord) vec.get(1);
		assertRow(vec, 1, 2, 2);
		assertEquals(JWHGTImporterTest.date("2012-02-16 11:40:26", null), rec.getDateTimeValue());
		assertEquals(JWHGTImporterTest.date("2012-02-16 11:40:25", null), rec.getDateTimeValueGpx());
		assertEquals(145, rec.getIntHrmHRValue());
		assertEquals(48.1003, rec.getDoubleLatitudeValue(), 1e-9);

		// GPX times shifted by 5 s: 11:40:25, :30, :35; a gap of 4 s is no match below a 3 s period
		app.setIntPrefGpxTimeAdjustment(5);
		app.setIntPrefPauseDetectionPeriod(3);
		vec = merge();
		assertRow(vec, 0, 1, 0);
		assertRow(vec, 1, 2, 1);
		assertRow(vec, 2, 3, 2);
		rec = (JWHGTMergedDataRecord) vec.get(1);
		assertEquals(JWHGTImporterTest.date("2012-02-16 11:40:25", null), rec.getDateTimeValueGpx());
		// Row 0 has no GPX partner, and its GPX import distance reads -1.
		assertEquals(-1, ((JWHGTMergedDataRecord) vec.get(0)).getDoubleGpxImportDistanceMetersValue(), 0);
	}

	@Test
	public void gpxLeadingRowsCarryTheGpxTimeAndTheHrmHeartRate() throws Exception {
		app.setIntPrefMergeMode(1);
		// GPX leads, and HRM times move 10 s earlier. GPX record 1 (11:40:20) pairs with HRM
		// record 3 at 11:40:21, and the row takes the GPX time.
		app.setIntPrefHrmTimeAdjustment(-10);
		Vector vec = merge();
		assertTrue(app.isGpxLeading());
		assertFalse(app.isHrmLeading());
		// HRM times 11:40:11, :16, :21
		assertRow(vec, 0, 3, 1);
		JWHGTMergedDataRecord rec = (JWHGTMergedDataRecord) vec.get(0);
		assertEquals(JWHGTImporterTest.date("2012-02-16 11:40:20", null), rec.getDateTimeValue());
		assertEquals(JWHGTImporterTest.date("2012-02-16 11:40:21", null), rec.getDateTimeValueHrm());
		assertEquals(150, rec.getIntHrmHRValue());
		assertRow(vec, 2, 3, 3);
	}

	@Test
	public void allRecordsModeSharesRowsOnlyWithinTheSameSecond() throws Exception {
		app.setIntPrefMergeMode(2);
		// With GPX at :20, :25, :30 and HRM at :21, :26, :31, no second is shared, so the 6
		// records give 6 rows. Rows without an HRM partner report HR -1.
		Vector vec = merge();
		assertFalse(app.isHrmLeading() || app.isGpxLeading());
		assertEquals(6, vec.size());
		assertRow(vec, 0, 0, 1);
		assertRow(vec, 1, 1, 0);
		assertEquals(-1, ((JWHGTMergedDataRecord) vec.get(0)).getIntHrmHRValue());

		// A +1 s shift puts GPX at :21, :26 and :31, so each pair shares a second and 3 rows
		// remain.
		app.setIntPrefGpxTimeAdjustment(1);
		vec = merge();
		assertEquals(3, vec.size());
		assertRow(vec, 2, 3, 3);
		assertEquals(JWHGTImporterTest.date("2012-02-16 11:40:31", null), ((JWHGTMergedDataRecord) vec.get(2)).getDateTimeValue());
	}

	@Test
	public void distanceModeMatchesScaledImportDistancesAndInterpolatesSharedPositions() throws Exception {
		app.setIntPrefMergeMode(3);
		// The scale factor is 66.78 / 108.9 ≈ 0.613. HRM record 2 at 71.39 m scales to about 43.8
		// m, and its partner is GPX record 2 at 33.39 m.
		Vector vec = merge();
		// HRM distances 35.1, 71.4, 108.9 m scaled by 66.78 / 108.9 to 21.5, 43.8, 66.8 m
		assertRow(vec, 0, 1, 2);
		assertRow(vec, 1, 2, 2);
		assertRow(vec, 2, 3, 3);
		JWHGTMergedDataRecord rec = (JWHGTMergedDataRecord) vec.get(1);
		assertEquals(71.39, rec.getDoubleHrmImportDistanceMetersValue(), 0.01);
		assertEquals(33.39, rec.getDoubleGpxImportDistanceMetersValue(), 0.01);
		assertEquals(48.1003, rec.getDoubleLatitudeValue(), 1e-9);

		// The second row of the two sharing GPX record 2 (11:40:25) moves 1 s of 5 towards record 3
		app.setIntPrefGpsAdjMultiMergedRecords(1);
		vec = merge();
		assertEquals(48.1003, ((JWHGTMergedDataRecord) vec.get(0)).getDoubleLatitudeValue(), 1e-9);
		// 48.1003 + (48.1006 − 48.1003) × 1/5 = 48.10036. The first row sharing the record keeps
		// the unshifted position.
		assertEquals(48.10036, ((JWHGTMergedDataRecord) vec.get(1)).getDoubleLatitudeValue(), 1e-9);

		// No partners without a total distance
		app.getGpxHeader().setDoubleTotalImportDistanceMeters(0);
		vec = merge();
		assertEquals(3, vec.size());
		assertRow(vec, 2, 3, 0);
	}
}
