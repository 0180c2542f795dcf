/*
 * Tests GPS adjustment of adjust.gpx, whose record at index 2 has latitude 0 and whose index 5 is
 * an outlier. Zero-record interpolation and smoothing are switched on one at a time through
 * preferences. getVecGpsRecordsAdjusted builds adjusted copies while the imported records stay
 * unchanged, and under zero-record adjustment index 5 stays 48.1115. Smoothing then moves index 5
 * to 48.1015 and leaves every other record, including the zero one, untouched.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GPS adjustments of an imported GPX file with a zero record and an outlier.
 */
public class JWHGTGpsAdjustmentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static double latitude(Vector vec, int i) {
		return ((JWHGTGpxRecord) vec.get(i)).getDoubleLatitudeValue();
	}

	@Test
	public void zeroRecordsAreInterpolatedAndOutliersSmoothed() throws Exception {
		JWHGT app = new JWHGT(new File(tmp.getRoot(), "jwhgt.properties"));
		JWHGTImporterTest.runImport(app, "gpx", JWHGTImporterTest.resource("adjust.gpx"));
		// With default preferences no adjustment is active, so useGpsAdjustments stays false until
		// a preference turns one on.
		assertFalse(app.useGpsAdjustments());

		app.setIntPrefGpsAdjZeroRecords(1);
		assertTrue(app.useGpsAdjustments());
		// The result is a new vector of copies. The record at index 2 is a different object that
		// keeps its number 3 and its time, while its latitude 0 becomes 48.1006 and the imported
		// record still holds 0.
		Vector vecAdjusted = app.getVecGpsRecordsAdjusted("GPX");
		assertEquals(8, vecAdjusted.size());
		JWHGTGpxRecord rec = (JWHGTGpxRecord) vecAdjusted.get(2);
		assertNotSame(app.getVecGpxRecords().get(2), rec);
		assertEquals(3, rec.getIntRecordNumber());
		assertEquals(((JWHGTGpxRecord) app.getVecGpxRecords().get(2)).getDateTimeValue(), rec.getDateTimeValue());
		assertEquals(48.1006, rec.getDoubleLatitudeValue(), 1e-9);
		assertEquals(11.5, rec.getDoubleLongitudeValue(), 1e-9);
		assertEquals(0, latitude(app.getVecGpxRecords(), 2), 0);
		assertEquals(48.1115, latitude(vecAdjusted, 5), 1e-9);
		// The HRM slot is empty
		assertNull(app.getVecGpsRecordsAdjusted("HR"));

		// Zero-record adjustment is off again here, so only smoothing acts. The exact (delta 0)
		// checks show that no record but the outlier moves.
		app.setIntPrefGpsAdjZeroRecords(0);
		app.setBoolPrefGpsAdjUseGpsSmoothing(true);
		vecAdjusted = app.getVecGpsRecordsAdjusted("GPX");
		assertEquals(48.1015, latitude(vecAdjusted, 5), 1e-9);
		for (int i : new int[] {0, 1, 3, 4, 6, 7}) {
			assertEquals(latitude(app.getVecGpxRecords(), i), latitude(vecAdjusted, i), 0);
		}
		// The zero record is left to its own adjustment
		assertEquals(0, latitude(vecAdjusted, 2), 0);
	}
}
