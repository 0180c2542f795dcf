/*
 * Tests saving and loading the preferences file. The JWHGT constructor loads from the given path,
 * and a missing file yields defaults with an empty invalid-values string. savePreferences writes
 * every current value. Entries that fail to parse or fall outside their allowed values fall back
 * to defaults, and their keys are collected in getStrInvalidPreferenceFileValues.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saves and loads the preferences file as the preferences window and the start do.
 */
public class JWHGTPreferencesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedPreferencesAreLoadedByTheNextStart() throws Exception {
		File filPrefs = new File(tmp.getRoot(), "jwhgt.properties");
		// One setter of each kind is used: time zone, boolean, int, directory, inclusion value,
		// double and a negative int.
		JWHGT app = new JWHGT(filPrefs);
		assertEquals("", app.getStrInvalidPreferenceFileValues());
		app.setStrPrefGpxImportTimeZone(JWHGT.strarrTimeZones[5]);
		app.setBoolPrefImportUseTcxDMSmoothing(true);
		app.setIntPrefPauseDetectionPeriod(45);
		app.setFilPrefDefaultExportDir(tmp.getRoot());
		app.setStrPrefExportGpsValues(JWHGT.strarrPrefExportMultiFieldInclusionValues[1]);
		app.setStrPrefExportSensorStateValues(JWHGT.strarrPrefExportSingleFieldInclusionValues[0]);
		app.setIntPrefGpsAdjZeroRecords(1);
		app.setDoublePrefGpsAdjGpsSmoothingThreshold(2.5);
		app.setIntPrefMergeMode(3);
		app.setIntPrefHrmTimeAdjustment(-35);
		assertTrue(app.savePreferences());

		// A second instance on the same path stands in for the next start. Values never set keep
		// their defaults: TCX zone 0 and no import directory.
		JWHGT appNext = new JWHGT(filPrefs);
		assertEquals("", appNext.getStrInvalidPreferenceFileValues());
		// assertSame shows that loaded strings are mapped back to the shared array constants.
		assertSame(JWHGT.strarrTimeZones[5], appNext.getStrPrefGpxImportTimeZone());
		assertSame(JWHGT.strarrTimeZones[0], appNext.getStrPrefTcxImportTimeZone());
		assertTrue(appNext.getBoolPrefImportUseTcxDMSmoothing());
		assertEquals(45, appNext.getIntPrefPauseDetectionPeriod());
		assertEquals(tmp.getRoot(), appNext.getFilPrefDefaultExportDir());
		assertNull(appNext.getFilPrefDefaultImportDir());
		assertSame(JWHGT.strarrPrefExportMultiFieldInclusionValues[1], appNext.getStrPrefExportGpsValues());
		assertSame(JWHGT.strarrPrefExportSingleFieldInclusionValues[0], appNext.getStrPrefExportSensorStateValues());
		assertEquals(1, appNext.getIntPrefGpsAdjZeroRecords());
		assertEquals(2.5, appNext.getDoublePrefGpsAdjGpsSmoothingThreshold(), 1e-9);
		assertEquals(3, appNext.getIntPrefMergeMode());
		assertEquals(-35, appNext.getIntPrefHrmTimeAdjustment());
	}

	@Test
	public void invalidValuesFallBackToDefaultsAndAreNamed() throws Exception {
		File filPrefs = new File(tmp.getRoot(), "jwhgt.properties");
		// "abc" is not a number, the zone is not in the list, and merge mode 4 lies past the modes
		// 0–3. 12 is a valid adjustment, and its key must not be reported.
		Files.write(filPrefs.toPath(), ("IntPrefPauseDetectionPeriod=abc\nStrPrefTcxImportTimeZone=Nowhere/Town\n"
			+ "IntPrefMergeMode=4\nIntPrefGpxTimeAdjustment=12\n").getBytes());
		JWHGT app = new JWHGT(filPrefs);
		// A missing file yields pure defaults to compare against.
		JWHGT appDefault = new JWHGT(new File(tmp.getRoot(), "missing.properties"));
		assertEquals(appDefault.getIntPrefPauseDetectionPeriod(), app.getIntPrefPauseDetectionPeriod());
		assertSame(JWHGT.strarrTimeZones[0], app.getStrPrefTcxImportTimeZone());
		assertEquals(0, app.getIntPrefMergeMode());
		assertEquals(12, app.getIntPrefGpxTimeAdjustment());
		String strInvalid = app.getStrInvalidPreferenceFileValues();
		assertTrue(strInvalid.contains("IntPrefPauseDetectionPeriod"));
		assertTrue(strInvalid.contains("StrPrefTcxImportTimeZone"));
		assertTrue(strInvalid.contains("IntPrefMergeMode"));
		assertFalse(strInvalid.contains("IntPrefGpxTimeAdjustment"));
	}

	@Test
	public void saveFailsWhenTheFileCannotBeWritten() throws Exception {
		// The path is a directory, so writing fails and savePreferences returns false without
		// throwing.
		JWHGT app = new JWHGT(tmp.newFolder("dir"));
		assertFalse(app.savePreferences());
	}
}
