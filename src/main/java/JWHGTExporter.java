/*
 * Writes the loaded activity data to one export file, on whatever thread runs it. run checks the
 * target file and the source/format pair, then initExportData collects the headers, builds the
 * rows and decides which file supplies each value. Then one of five writers (header CSV, record
 * CSV, GPX, TCX or HRM) streams the rows into bwExport. The writers depend on state that only
 * initExportData sets: the headers, vecRows, the record tables keyed by record number, the value,
 * GPS and waypoint sides, the time zone and the pause list. Every written time passes through
 * getExportTime, so pause removal shifts all times alike, and the progress window moves one step
 * per written row.
 */
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Exports header, unmerged or merged data of the main application to CSV, GPX, TCX and HRM files,
 * shaped by the export preferences.
 */
public class JWHGTExporter implements Runnable {

   // ************************************
   // Constants
   // ************************************
   /** Indexes of the multi-field values: HR, speed, cadence, altitude, power, temperature */
   private static final int VALUEHR = 0;
   /**
    * These indexes must follow the element order of the arrays built in getRowValues and of the
    * column names in writeRecordsCSV, because all of them are walked by the same index.
    */
   private static final int VALUESPEED = 1;
   private static final int VALUECADENCE = 2;
   private static final int VALUEALTITUDE = 3;
   private static final int VALUEPOWER = 4;
   private static final int VALUETEMPERATURE = 5;

   /**
    * Supplies the headers, the record lists, the merge and every export preference read below.
    */
   private JWHGT myMainApp;
   /**
    * Parent of the result dialogs; a progress window is used only when this owner is a
    * JWHGTExportWindow and console mode is off.
    */
   private JFrame jframeGuiOwner;
   /**
    * In console mode no progress window is used and the result message goes to standard output
    * instead of a dialog.
    */
   private boolean boolConsoleMode = false;

   /**
    * Looked up in JWHGT.strarrExportSourceDataTypes. The branches below show the index meanings: 0
    * HRM/TCX header, 1 HRM/TCX records, 2 GPX/NMEA header, 3 GPX/NMEA records, 4 merged data.
    */
   private String strExportSourceDataType;
   /**
    * Looked up in JWHGT.strarrExportFileFormatExtensions. run uses index 0 for CSV, 1 for GPX, 2
    * for TCX and 3 for HRM.
    */
   private String strExportFileFormatExtension;
   /**
    * A null file or a directory makes run abort before anything is opened.
    */
   private File filExportFile;

   // Data of the running export: headers (null for a file not exported), rows and the source
   // records by record number
   private JWHGTHrmHeader hrmHeader = null;
   private JWHGTGpxHeader gpxHeader = null;
   private Vector vecRows = null;
   /**
    * Filled only for a file whose header is loaded. For an unmerged export the other table stays
    * empty, so lookups into it return null for every row.
    */
   private Hashtable htHrmRecords = new Hashtable();
   private Hashtable htGpxRecords = new Hashtable();

   // Chosen file of each multi-field value (1 HRM/TCX, 2 GPX/NMEA, 0 not exported), of the GPS
   // values and of the lap times / waypoints
   private int[] intarrValueSides = new int[6];
   /**
    * A row gets a position only if it has a partner record in the file named here.
    */
   private int intGpsSide = 0;
   /**
    * 1 selects the HRM/TCX lap times, 2 the GPX/NMEA waypoints, and 0 neither.
    */
   private int intWaypointSide = 0;

   // Time zone of GPX and TCX times, "" for the local one
   private String strTimeZone = "";
   // Pauses cut out of the record times: end time and length in ms of each
   private Vector vecPauses = new Vector();

   /**
    * Opened and closed in run; all writer methods write only through it.
    */
   private BufferedWriter bwExport = null;
   /**
    * Stays null in console mode or with any other owner, so every use is guarded.
    */
   private JWHGTProgressStatusWindow pbar = null;


   /**
    * Constructor. Creates a new JWHGTExporter instance.
    * 
    * @param myMainApp  associated main application
    */
   public JWHGTExporter(JWHGT myMainApp) {
      this.myMainApp = myMainApp;
   }

   /**
    * These setters only store the parameters. run validates the file, type and extension when it
    * starts, so all of them must be set before run.
    */
   public void setJframeGuiOwner(JFrame jframeGuiOwner) {
      this.jframeGuiOwner = jframeGuiOwner;
   }

   public void setBoolConsoleMode(boolean boolConsoleMode) {
      this.boolConsoleMode = boolConsoleMode;
   }

   public void setStrExportSourceDataType(String strExportSourceDataType) {
      this.strExportSourceDataType = strExportSourceDataType;
   }

   public void setStrExportFileFormatExtension(String strExportFileFormatExtension) {
      this.strExportFileFormatExtension = strExportFileFormatExtension;
   }

   public void setFilExportFile(File filExportFile) {
      this.filExportFile = filExportFile;
   }

   /**
    * Tells if the given source data type can be exported to the file format of the given extension:
    * header data to CSV; HRM/TCX unmerged data to CSV, GPX, TCX and HRM; GPX/NMEA unmerged data and
    * merged data to CSV, GPX and TCX.
    */
   public static boolean isOutputFileFormatAllowed(String strSourceDataType, String strExtension) {
      // A negative index means the string is not in the list, and the pair is then rejected.
      int intSource = JWHGTUtil.getStrArrayIndex(strSourceDataType, JWHGT.strarrExportSourceDataTypes, true);
      int intFormat = JWHGTUtil.getStrArrayIndex(strExtension, JWHGT.strarrExportFileFormatExtensions, false);
      if (intSource < 0 || intFormat < 0) {
         return false;
      }
      // Header sources (0 and 2) have only the CSV form; for example source 0 with GPX (index 1)
      // gives false.
      if (intSource == 0 || intSource == 2) {
         return intFormat == 0;
      }
      // Record sources allow CSV, GPX and TCX, and only HRM/TCX records (source 1) also allow HRM.
      // For example, source 3 with HRM (index 3) gives false, while source 1 with index 3 gives
      // true.
      return intFormat < 3 || intSource == 1;
   }

   /**
    * Runs the export; the result is reported by dialog in GUI mode and printed in console mode.
    */
   @Override
   public void run() {

      String strMessage = null;
      boolean boolSuccess = false;
      // The lookups are not checked here; a negative index is caught by isOutputFileFormatAllowed
      // before either index is used.
      int intSource = JWHGTUtil.getStrArrayIndex(strExportSourceDataType, JWHGT.strarrExportSourceDataTypes, true);
      int intFormat = JWHGTUtil.getStrArrayIndex(strExportFileFormatExtension, JWHGT.strarrExportFileFormatExtensions, false);
      if (!boolConsoleMode && jframeGuiOwner instanceof JWHGTExportWindow) {
         pbar = ((JWHGTExportWindow) jframeGuiOwner).getProgressStatusWindow();
      }

      try {
         // The window is shown before the data is collected, because initExportData can merge the
         // data and pass pbar to the merge for progress.
         if (pbar != null) {
            pbar.setLabel("Exporting Data");
            pbar.setValue(0);
            pbar.activateWindow();
         }
         // The checks run in order: file, format, data. initExportData, which fills the shared
         // state, runs only once the first two pass.
         if (filExportFile == null || filExportFile.isDirectory()) {
            strMessage = "Export aborted. Invalid export file.";
         }
         else if (!isOutputFileFormatAllowed(strExportSourceDataType, strExportFileFormatExtension)) {
            strMessage = "Export aborted. Export file format not allowed for source data.";
         }
         else if (!initExportData(intSource)) {
            strMessage = "Export aborted. No data to export.";
         }
         else {
            if (pbar != null) {
               pbar.setLabel("Exporting Data");
               // The maximum is the row count because each record writer steps once per written
               // row. The header CSV writer never steps, so the bar stays at zero.
               pbar.setMax(vecRows.size());
               pbar.setValue(0);
            }
            // XML files are written in UTF-8, CSV and HRM files in the platform encoding
            if (intFormat == 1 || intFormat == 2) {
               bwExport = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filExportFile), "UTF-8"));
            }
            else {
               // FileWriter uses the platform default encoding.
               bwExport = new BufferedWriter(new FileWriter(filExportFile));
            }
            // The inner finally closes the file even when a writer throws. The IOException then
            // reaches the outer catch, which turns it into an abort message.
            try {
               if (intSource == 0 || intSource == 2) {
                  writeHeaderCSV();
               }
               else if (intFormat == 0) {
                  writeRecordsCSV(intSource == 4);
               }
               else if (intFormat == 1) {
                  writeGPX();
               }
               else if (intFormat == 2) {
                  writeTCX();
               }
               else {
                  writeHRM();
               }
            }
            finally {
               bwExport.close();
            }
            // Reached only when the writer and the close both returned normally.
            boolSuccess = true;
            // The format name in the message is the matching extension in upper case.
            strMessage = JWHGT.strarrExportFileFormatExtensions[intFormat].toUpperCase() + " file export finished successfully.";
         }
      }
      catch (IOException ioe) {
         // This also covers failing to open the file or the UTF-8 writer, since both throw
         // IOException subtypes. Other exceptions are not caught here; they pass on after the
         // finally block below.
         strMessage = "Export aborted. Error while writing export file.";
      }
      finally {
         // The progress window is always closed, else the export window stays disabled
         if (pbar != null) {
            pbar.closeWindow(false);
         }
      }

      // Every path that finishes normally has set strMessage by this point.
      if (boolConsoleMode) {
         System.out.println(strMessage);
      }
      else if (boolSuccess) {
         JOptionPane.showMessageDialog(jframeGuiOwner, strMessage, "Export Data", JOptionPane.INFORMATION_MESSAGE);
      }
      else {
         // An error beeps before its dialog; a success shows an information dialog without a beep.
         Toolkit.getDefaultToolkit().beep();
         JOptionPane.showMessageDialog(jframeGuiOwner, strMessage, "Error", JOptionPane.ERROR_MESSAGE);
      }
   }  // **** end run() ****


   /**
    * Collects the headers and rows of the source data type and evaluates the export preferences.
    * Unmerged records become rows with one partner.
    * 
    * @return false if there is no data to export
    */
   private boolean initExportData(int intSource) {

      // Sources 0, 1 and 4 load the HRM/TCX header, and 2, 3 and 4 load the GPX/NMEA header. Only
      // merged data has both, and the null header elsewhere is what the writers' null checks test.
      if (intSource <= 1 || intSource == 4) {
         hrmHeader = myMainApp.getHrmHeader();
      }
      if (intSource >= 2) {
         gpxHeader = myMainApp.getGpxHeader();
      }

      // Files of the multi-field values
      boolean boolHrm = hrmHeader != null;
      // A header that was not loaded counts as having none of the values, so getValueSide can
      // never choose its file.
      boolean boolGpx = gpxHeader != null;
      intarrValueSides[VALUEHR] = getValueSide(myMainApp.getStrPrefExportHRValues(), boolHrm && hrmHeader.getBoolHRValues(), boolGpx && gpxHeader.getBoolHRValues());
      intarrValueSides[VALUESPEED] = getValueSide(myMainApp.getStrPrefExportSpeedValues(), boolHrm && hrmHeader.getBoolSpeedValues(), boolGpx && gpxHeader.getBoolSpeedValues());
      intarrValueSides[VALUECADENCE] = getValueSide(myMainApp.getStrPrefExportCadenceValues(), boolHrm && hrmHeader.getBoolCadenceValues(), boolGpx && gpxHeader.getBoolCadenceValues());
      intarrValueSides[VALUEALTITUDE] = getValueSide(myMainApp.getStrPrefExportAltitudeValues(), boolHrm && hrmHeader.getBoolAltitudeValues(), boolGpx && gpxHeader.getBoolAltitudeValues());
      intarrValueSides[VALUEPOWER] = getValueSide(myMainApp.getStrPrefExportPowerValues(), boolHrm && hrmHeader.getBoolPowerValues(), boolGpx && gpxHeader.getBoolPowerValues());
      intarrValueSides[VALUETEMPERATURE] = getValueSide(myMainApp.getStrPrefExportTemperatureValues(), boolHrm && hrmHeader.getBoolTemperatureValues(), boolGpx && gpxHeader.getBoolTemperatureValues());
      // The GPS and waypoint sides use the same rule as the values. For waypoints, "has values"
      // means at least one lap time or GPX waypoint.
      intGpsSide = getValueSide(myMainApp.getStrPrefExportGpsValues(), boolHrm && hrmHeader.getBoolGpsValues(), boolGpx && gpxHeader.getBoolGpsValues());
      intWaypointSide = getValueSide(myMainApp.getStrPrefExportWaypoints(), boolHrm && hrmHeader.getIntLapTimeNumber() > 0, boolGpx && gpxHeader.getIntWaypointNumber() > 0);

      // A fresh empty vector, so header exports return here with no rows and the writers never see
      // null.
      vecRows = new Vector();
      if (intSource == 0 || intSource == 2) {
         // A header export only needs its header to exist.
         return boolHrm || boolGpx;
      }
      Vector vecHrm = myMainApp.getVecHrmHrRecords();
      Vector vecGpx = myMainApp.getVecGpxRecords();
      // Records are keyed by their record number so rows can find them again; a duplicate number
      // keeps the later record. A null header skips the loop, leaving that table empty.
      for (int i = 0; hrmHeader != null && vecHrm != null && i < vecHrm.size(); i++) {
         htHrmRecords.put(((JWHGTHrmHrRecord) vecHrm.get(i)).getIntRecordNumber(), vecHrm.get(i));
      }
      for (int i = 0; gpxHeader != null && vecGpx != null && i < vecGpx.size(); i++) {
         htGpxRecords.put(((JWHGTGpxRecord) vecGpx.get(i)).getIntRecordNumber(), vecGpx.get(i));
      }

      if (intSource == 4) {
         // A merge needs both record lists. The merged rows replace the empty vector and carry
         // both partner numbers and the merged position.
         if (vecHrm == null || vecGpx == null) {
            return false;
         }
         myMainApp.mergeObjectData(pbar);
         vecRows = myMainApp.getVecMergedObjectData();
      }
      else {
         // One row per record, the position GPS adjusted if that is on
         boolean boolHrmSource = intSource == 1;
         // For an unmerged export each row has exactly one partner, in the HRM/TCX file for source
         // 1 and in the GPX/NMEA file for source 3.
         Vector vecRecords = boolHrmSource ? vecHrm : vecGpx;
         if (vecRecords == null) {
            return false;
         }
         Vector vecPositions = null;
         // The adjusted list is read at the same index i as the records, so it must hold one entry
         // per record in the same order. When adjustments are off or no list is returned, the
         // records give their own positions.
         if (myMainApp.useGpsAdjustments()) {
            vecPositions = myMainApp.getVecGpsRecordsAdjusted(boolHrmSource ? "HR" : "GPX");
         }
         if (vecPositions == null) {
            vecPositions = vecRecords;
         }
         for (int i = 0; i < vecRecords.size(); i++) {
            JWHGTMergedDataRecord mergedRecord = new JWHGTMergedDataRecord();
            if (boolHrmSource) {
               JWHGTHrmHrRecord hrmRecord = (JWHGTHrmHrRecord) vecRecords.get(i);
               mergedRecord.setIntHrmRecordNumber(hrmRecord.getIntRecordNumber());
               mergedRecord.setDateTimeValue(hrmRecord.getDateTimeValue());
            }
            else {
               JWHGTGpxRecord gpxRecord = (JWHGTGpxRecord) vecRecords.get(i);
               mergedRecord.setIntGpxRecordNumber(gpxRecord.getIntRecordNumber());
               mergedRecord.setDateTimeValue(gpxRecord.getDateTimeValue());
            }
            // Element 0 is taken as the latitude and element 1 as the longitude.
            double[] dblarrPosition = JWHGT.getRecordPosition(vecPositions.get(i));
            mergedRecord.setDoubleLatitudeValue(dblarrPosition[0]);
            mergedRecord.setDoubleLongitudeValue(dblarrPosition[1]);
            vecRows.add(mergedRecord);
         }
      }

      // Records with no date are left out unless they are to be exported
      Vector vecDatedRows = new Vector();
      for (int i = 0; vecRows != null && i < vecRows.size(); i++) {
         JWHGTMergedDataRecord mergedRecord = (JWHGTMergedDataRecord) vecRows.get(i);
         // Null rows are always dropped. Undated rows stay only when the no-date preference is set
         // to anything but its first entry.
         if (mergedRecord != null && (mergedRecord.getDateTimeValue() != null || isIncluded(myMainApp.getStrPrefExportNoDateRecords()))) {
            vecDatedRows.add(mergedRecord);
         }
      }
      vecRows = vecDatedRows;

      strTimeZone = myMainApp.getStrPrefGpxTcxExportTimeZone();
      if (strTimeZone == null || strTimeZone == JWHGT.strarrTimeZones[0]) {
         strTimeZone = "";
      }

      // Pause removal: every gap of at least the pause detection period is cut out of the times
      if (myMainApp.getBoolPrefExportUsePauseRemoval()) {
         Date datePrevious = null;
         for (int i = 0; i < vecRows.size(); i++) {
            Date dateRow = ((JWHGTMergedDataRecord) vecRows.get(i)).getDateTimeValue();
            if (dateRow != null) {
               // The gap is measured between consecutive dated rows; undated rows are skipped. The
               // 1000L makes the product a long. For example, with a 60 s period and rows at
               // 10:00:00 and 10:05:00, the gap of 300000 ms is recorded as a pause ending at
               // 10:05:00 and lasting 300000 ms.
               if (datePrevious != null && dateRow.getTime() - datePrevious.getTime() >= myMainApp.getIntPrefPauseDetectionPeriod() * 1000L) {
                  vecPauses.add(new long[] {dateRow.getTime(), dateRow.getTime() - datePrevious.getTime()});
               }
               datePrevious = dateRow;
            }
         }
      }
      // Record exports with no row left after the filter abort with "No data to export".
      return vecRows.size() > 0;
   }

   // File of a multi-field value: 1 HRM/TCX, 2 GPX/NMEA, 0 not exported; the preferred file, or the
   // other one when the preferred file has no such values
   private static int getValueSide(String strPref, boolean boolHrmValues, boolean boolGpxValues) {
      // A null preference, or the first inclusion entry, means the value is not exported at all.
      if (strPref == null || strPref.equals(JWHGT.strarrPrefExportMultiFieldInclusionValues[0])) {
         return 0;
      }
      // The GPX/NMEA file wins if it has the values and either the preference names it (entry 2)
      // or the HRM/TCX file lacks them. For example, with entry 1 and values only in the GPX file,
      // the result is 2.
      if (boolGpxValues && (strPref.equals(JWHGT.strarrPrefExportMultiFieldInclusionValues[2]) || !boolHrmValues)) {
         return 2;
      }
      // Otherwise the HRM/TCX file is used if it has the values. For example, with entry 2 and
      // values only in the HRM file, the result is 1; when neither file has them, the result is 0.
      return boolHrmValues ? 1 : 0;
   }

   // Single-field preference: index 0 is not exported
   private static boolean isIncluded(String strPref) {
      // A null preference counts as not included.
      return strPref != null && !strPref.equals(JWHGT.strarrPrefExportSingleFieldInclusionValues[0]);
   }

   // Time with the pauses before it cut out, null for null
   private Date getExportTime(Date dateValue) {
      if (dateValue == null) {
         return null;
      }
      long longTime = dateValue.getTime();
      for (int i = 0; i < vecPauses.size(); i++) {
         long[] longarrPause = (long[]) vecPauses.get(i);
         // Each pause is compared with the original time, not the shifted one. With a pause of
         // 300000 ms ending at 10:05:00, a row at 10:06:00 becomes 10:01:00 and a row at 10:04:00
         // is unchanged. The row at exactly 10:05:00 becomes 10:00:00, the time of the row before
         // it, so the gap closes completely.
         if (longarrPause[0] <= dateValue.getTime()) {
            longTime -= longarrPause[1];
         }
      }
      return new Date(longTime);
   }

   private JWHGTHrmHrRecord getHrmRecord(JWHGTMergedDataRecord mergedRecord) {
      // Returns null when the row has no partner in the HRM/TCX file or that table was left empty.
      return (JWHGTHrmHrRecord) htHrmRecords.get(mergedRecord.getIntHrmRecordNumber());
   }

   private JWHGTGpxRecord getGpxRecord(JWHGTMergedDataRecord mergedRecord) {
      return (JWHGTGpxRecord) htGpxRecords.get(mergedRecord.getIntGpxRecordNumber());
   }

   // Multi-field values of a row from the chosen file's record, NaN where not exported or missing
   private double[] getRowValues(JWHGTMergedDataRecord mergedRecord) {
      // Sized like intarrValueSides, so the VALUE indexes apply to the result.
      double[] dblarrValues = new double[intarrValueSides.length];
      double[] dblarrHrm = null;
      double[] dblarrGpx = null;
      JWHGTHrmHrRecord hrmRecord = getHrmRecord(mergedRecord);
      JWHGTGpxRecord gpxRecord = getGpxRecord(mergedRecord);
      if (hrmRecord != null) {
         // An HR of 0 or less becomes NaN, so it is treated as missing. The other values are taken
         // as they are, so a speed of 0 is still written. The temperature of an HRM record comes
         // from its lap, not from the record.
         dblarrHrm = new double[] {hrmRecord.getIntHRValue() > 0 ? hrmRecord.getIntHRValue() : Double.NaN, hrmRecord.getDoubleSpeedValue(), hrmRecord.getIntCadenceValue(),
            hrmRecord.getDoubleAltitudeValue(), hrmRecord.getIntPowerValue(), getLapTemperature(hrmRecord)};
      }
      if (gpxRecord != null) {
         dblarrGpx = new double[] {gpxRecord.getIntHRValue() > 0 ? gpxRecord.getIntHRValue() : Double.NaN, gpxRecord.getDoubleSpeedValue(), gpxRecord.getIntCadenceValue(),
            gpxRecord.getDoubleAltitudeValue(), gpxRecord.getIntPowerValue(), gpxRecord.getDoubleTemperatureValue()};
      }
      for (int i = 0; i < dblarrValues.length; i++) {
         dblarrValues[i] = Double.NaN;
         // There is no fallback: if the chosen file has no partner record for this row, the value
         // stays NaN even when the other file has it.
         if (intarrValueSides[i] == 1 && dblarrHrm != null) {
            dblarrValues[i] = dblarrHrm[i];
         }
         else if (intarrValueSides[i] == 2 && dblarrGpx != null) {
            dblarrValues[i] = dblarrGpx[i];
         }
      }
      return dblarrValues;
   }

   // Temperature of the first HRM lap ending at or after the record, NaN without one
   private double getLapTemperature(JWHGTHrmHrRecord hrmRecord) {
      // Only reached with a loaded HRM header, because the HRM record table is filled only in that
      // case.
      Vector vecLaps = hrmHeader.getVecLapTimeRecords();
      // Only the first HRM file type gives lap temperatures; TCX records get NaN here.
      if (!hrmHeader.getStrFileType().equals(JWHGT.strarrHrmFileTypes[0]) || vecLaps == null || hrmRecord.getDateTimeValue() == null || hrmHeader.getDateRecordStartDate() == null) {
         return Double.NaN;
      }
      // Lap date values are offsets from the record start, so the record time is turned into an
      // offset before comparing. For example, a record 90 s after the start, with laps ending at
      // 60 s and 120 s, takes the second lap's temperature.
      long longOffset = hrmRecord.getDateTimeValue().getTime() - hrmHeader.getDateRecordStartDate().getTime();
      for (int i = 0; i < vecLaps.size(); i++) {
         JWHGTHrmLapTimeRecord lapRecord = (JWHGTHrmLapTimeRecord) vecLaps.get(i);
         // The first lap that meets the condition is returned, so the laps are taken to be in
         // ascending order.
         if (lapRecord.getDateDateValue().getTime() >= longOffset) {
            return lapRecord.getDoubleTemperatureValue();
         }
      }
      return Double.NaN;
   }

   // Position of a row from the chosen GPS file, null if that file has no partner or no fix
   private double[] getRowPosition(JWHGTMergedDataRecord mergedRecord) {
      // The position is read from the row itself, where initExportData or the merge stored it. The
      // partner check makes sure the chosen GPS file really supplied the row.
      if ((intGpsSide == 1 && mergedRecord.getIntHrmRecordNumber() > 0) || (intGpsSide == 2 && mergedRecord.getIntGpxRecordNumber() > 0)) {
         // A position of exactly 0, 0 is treated as no fix.
         if (mergedRecord.getDoubleLatitudeValue() != 0 || mergedRecord.getDoubleLongitudeValue() != 0) {
            return new double[] {mergedRecord.getDoubleLatitudeValue(), mergedRecord.getDoubleLongitudeValue()};
         }
      }
      return null;
   }

   // Lap start and end offsets in ms from the HRM/TCX record start: HRM lap times are lap ends,
   // TCX lap times lap starts
   private long[][] getLapOffsets() {
      Vector vecLaps = hrmHeader.getVecLapTimeRecords();
      // Each entry is a pair: index 0 is the lap start offset and index 1 the lap end offset, both
      // in ms.
      long[][] longarrOffsets = new long[vecLaps.size()][2];
      boolean boolTcx = hrmHeader.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1]);
      for (int i = 0; i < vecLaps.size(); i++) {
         long longTime = ((JWHGTHrmLapTimeRecord) vecLaps.get(i)).getDateDateValue().getTime();
         // An HRM lap time is stored as that lap's end and as the next lap's start. For example,
         // 60000 and 150000 give [[0, 60000], [60000, 150000]]; the first start stays at the
         // array's default 0.
         longarrOffsets[i][boolTcx ? 0 : 1] = longTime;
         if (boolTcx && i > 0) {
            // A TCX lap time is stored as that lap's start and as the previous lap's end.
            longarrOffsets[i - 1][1] = longTime;
         }
         else if (!boolTcx && i + 1 < vecLaps.size()) {
            longarrOffsets[i + 1][0] = longTime;
         }
      }
      // The last TCX lap ends with the last record
      if (boolTcx && vecLaps.size() > 0) {
         Date dateLast = ((JWHGTHrmHrRecord) myMainApp.getVecHrmHrRecords().lastElement()).getDateTimeValue();
         // With TCX lap times 0 and 60000 and the last record 150 s after the start, the result is
         // [[0, 60000], [60000, 150000]]. If the last record is undated, the last lap ends at its
         // own start and has zero length.
         longarrOffsets[vecLaps.size() - 1][1] = dateLast != null ? dateLast.getTime() - hrmHeader.getDateRecordStartDate().getTime() : longarrOffsets[vecLaps.size() - 1][0];
      }
      return longarrOffsets;
   }

   // Time of the HRM/TCX record start in the rows' time line (with the merge time adjustment)
   private long getLapBaseTime() {
      long longBase = hrmHeader.getDateRecordStartDate().getTime();
      if (gpxHeader != null) {
         // In merged data the rows carry the HRM time adjustment preference (seconds), so lap
         // offsets are shifted by it to line up with the rows. For example, an adjustment of 5
         // moves every lap by 5000 ms. Unmerged HRM exports have no GPX header and get no shift.
         longBase += myMainApp.getIntPrefHrmTimeAdjustment() * 1000L;
      }
      return longBase;
   }

   private boolean useLaps() {
      // Lap offsets are relative to the record start, so laps are left out when that start is
      // unknown.
      return intWaypointSide == 1 && hrmHeader.getDateRecordStartDate() != null;
   }

   // Writes a piece of XML, in expanded XML on a new line indented by its level
   private void writeXml(int intLevel, String strXml) throws IOException {
      // Without expanded XML the whole document after the declaration goes on one line; a piece at
      // level 3 gets six spaces.
      if (myMainApp.getBoolPrefExportExpandedXml()) {
         bwExport.newLine();
         for (int i = 0; i < intLevel; i++) {
            bwExport.write("  ");
         }
      }
      bwExport.write(strXml);
   }

   private void writeXmlElement(int intLevel, String strName, String strValue) throws IOException {
      // Only the text content is escaped; element names are written as passed.
      writeXml(intLevel, "<" + strName + ">" + JWHGTUtil.encodeXML(strValue) + "</" + strName + ">");
   }

   private String getIsoTime(Date dateValue) {
      // Pause removal is applied first, then the time is formatted in strTimeZone, where "" means
      // the local zone.
      return JWHGTUtil.dateToISO8601String(getExportTime(dateValue), strTimeZone);
   }

   // Writes a CSV line
   private void writeCSVLine(Vector vecFields) throws IOException {
      Vector<String> vecEncoded = new Vector<String>();
      for (int i = 0; i < vecFields.size(); i++) {
         // A null field becomes an empty field. Each field passes encodeCSV before getStrCSVFields
         // joins the fields into one line.
         vecEncoded.add(JWHGTUtil.encodeCSV(vecFields.get(i) != null ? vecFields.get(i).toString() : "", '\n', ',', '"', false));
      }
      bwExport.write(JWHGTUtil.getStrCSVFields(vecEncoded, ',', '"', true));
      // Uses the platform line separator, unlike the CRLF of HRM lines.
      bwExport.newLine();
   }

   private void writeCSVField(String strName, Object objValue) throws IOException {
      // Header CSV lines always have two columns, the field name and its value.
      Vector vecFields = new Vector();
      vecFields.add(strName);
      vecFields.add(objValue);
      writeCSVLine(vecFields);
   }

   private static String dateToCSVString(Date dateValue) {
      // The date and the time are joined by one space; a null date gives an empty field.
      return dateValue != null ? JWHGTUtil.dateToString(dateValue) + " " + JWHGTUtil.dateTimeToString(dateValue) : "";
   }

   /**
    * Writes the header data as CSV: one line per data field.
    */
   private void writeHeaderCSV() throws IOException {
      // Only one header is loaded for a header source (0 or 2), so exactly one of the two branches
      // below runs.
      writeCSVField("Data Field", "Value");
      if (hrmHeader != null) {
         writeCSVField("Import File Type", hrmHeader.getStrFileType());
         // The first HRM file type writes the HRM parameters; the other type writes the XML and
         // TCX fields.
         if (hrmHeader.getStrFileType().equals(JWHGT.strarrHrmFileTypes[0])) {
            writeCSVField("HRM Version", hrmHeader.getStrHrmVersion());
            writeCSVField("HRM Interval Value", "" + hrmHeader.getIntInterval());
            writeCSVField("SMode", hrmHeader.getStrSMode());
         }
         else {
            writeCSVField("XML Version", hrmHeader.getStrXmlVersion());
            writeCSVField("XML Encoding", hrmHeader.getStrXmlEncoding());
            writeCSVField("TCX Application", hrmHeader.getStrTcxApplicationName());
            writeCSVField("TCX Creator Name", hrmHeader.getStrTcxCreatorName());
            writeCSVField("TCX Creator Unit ID", "" + hrmHeader.getIntTcxCreatorUnitID());
            writeCSVField("TCX Creator Product ID", "" + hrmHeader.getIntTcxCreatorProductID());
            writeCSVField("TCX Activity ID", hrmHeader.getStrTcxActivityID());
            writeCSVField("TCX Activity Sport", hrmHeader.getStrTcxActivitySport());
            writeCSVField("Calories", "" + hrmHeader.getIntCalories());
         }
         writeCSVField("Header Start Date", dateToCSVString(hrmHeader.getDateHeaderStartDate()));
         writeCSVField("Record Start Date", dateToCSVString(hrmHeader.getDateRecordStartDate()));
         writeCSVField("Activity Notes", hrmHeader.getStrActivityNotes());
         writeCSVField("Total Record Training Time", JWHGTUtil.secondsToHHMMSS(hrmHeader.getIntTotalRecordTrainingTime()));
         writeCSVField("Total Pause Time", JWHGTUtil.secondsToHHMMSS(hrmHeader.getIntTotalPauseTime()));
         writeCSVField("Total Import Distance", JWHGTUtil.doubleToDistanceMetersString(hrmHeader.getDoubleTotalImportDistanceMeters()));
         Vector vecLaps = hrmHeader.getVecLapTimeRecords();
         // Lap lines are written only when the lap times were chosen as waypoints. Each lap date
         // is an offset that is printed as a duration; for example, 3725000 ms is passed on as
         // 3725 seconds.
         for (int i = 0; intWaypointSide == 1 && i < vecLaps.size(); i++) {
            JWHGTHrmLapTimeRecord lapRecord = (JWHGTHrmLapTimeRecord) vecLaps.get(i);
            writeCSVField("Lap Time " + lapRecord.getIntRecordNumber(), JWHGTUtil.secondsToHHMMSS((int) (lapRecord.getDateDateValue().getTime() / 1000L))
               + "  Temperature: " + JWHGTUtil.doubleToTemperatureString(lapRecord.getDoubleTemperatureValue()));
         }
      }
      else {
         writeCSVField("Import File Type", gpxHeader.getStrFileType());
         writeCSVField("XML Version", gpxHeader.getStrXmlVersion());
         writeCSVField("XML Encoding", gpxHeader.getStrXmlEncoding());
         writeCSVField("GPX Version", gpxHeader.getStrGpxVersion());
         writeCSVField("GPX Creator", gpxHeader.getStrGpxCreator());
         writeCSVField("Name", gpxHeader.getStrName());
         writeCSVField("Description", gpxHeader.getStrDescription());
         writeCSVField("Author", gpxHeader.getStrAuthorName());
         writeCSVField("Link URL", gpxHeader.getStrLinkUrl());
         writeCSVField("Link Text", gpxHeader.getStrLinkText());
         writeCSVField("Header Date", dateToCSVString(gpxHeader.getDateHeaderDate()));
         writeCSVField("Record Start Date", dateToCSVString(gpxHeader.getDateRecordStartDate()));
         writeCSVField("Total Record Training Time", JWHGTUtil.secondsToHHMMSS(gpxHeader.getIntTotalRecordTrainingTime()));
         writeCSVField("Total Pause Time", JWHGTUtil.secondsToHHMMSS(gpxHeader.getIntTotalPauseTime()));
         writeCSVField("Total Import Distance", JWHGTUtil.doubleToDistanceMetersString(gpxHeader.getDoubleTotalImportDistanceMeters()));
         Vector vecWaypoints = gpxHeader.getVecWaypointRecords();
         // Waypoint lines are written only when the GPX waypoints were chosen; each line holds the
         // name, both coordinates and the date.
         for (int i = 0; intWaypointSide == 2 && i < vecWaypoints.size(); i++) {
            JWHGTGpxWaypointRecord waypointRecord = (JWHGTGpxWaypointRecord) vecWaypoints.get(i);
            writeCSVField("Waypoint " + waypointRecord.getIntRecordNumber(), waypointRecord.getStrNameValue() + "  " + JWHGTUtil.doubleToPositionString(waypointRecord.getDoubleLatitudeValue())
               + " " + JWHGTUtil.doubleToPositionString(waypointRecord.getDoubleLongitudeValue()) + "  " + dateToCSVString(waypointRecord.getDateTimeValue()));
         }
      }
   }

   /**
    * Writes unmerged or merged records as CSV: a line of column names, then one line per record.
    */
   private void writeRecordsCSV(boolean boolMerged) throws IOException {
      // Each optional column needs its preference included and its header to report such values.
      // Power balance and air pressure also need the first HRM file type.
      boolean boolTimestamp = isIncluded(myMainApp.getStrPrefExportTimestampValues());
      boolean boolHrmType = hrmHeader != null && hrmHeader.getStrFileType().equals(JWHGT.strarrHrmFileTypes[0]);
      boolean boolPowerBalance = boolHrmType && isIncluded(myMainApp.getStrPrefExportPowerBalanceAndPedallingIndexValues()) && (hrmHeader.getBoolPowerLRBalanceValues() || hrmHeader.getBoolPowerPedallingIndexValues());
      boolean boolAirPressure = boolHrmType && isIncluded(myMainApp.getStrPrefExportAirPressureValues()) && hrmHeader.getBoolAirPressureValues();
      boolean boolSensorState = hrmHeader != null && isIncluded(myMainApp.getStrPrefExportSensorStateValues()) && hrmHeader.getBoolSensorStateValues();
      boolean boolDistanceMeters = hrmHeader != null && isIncluded(myMainApp.getStrPrefExportDistanceMetersValues()) && hrmHeader.getBoolDistanceMetersValues();
      boolean boolSatFix = gpxHeader != null && isIncluded(myMainApp.getStrPrefExportSatFixTypeValues()) && gpxHeader.getBoolSatFixTypeValues();
      boolean boolSatNumber = gpxHeader != null && isIncluded(myMainApp.getStrPrefExportSatNumberValues()) && gpxHeader.getBoolSatNumberValues();
      // The names are in VALUE index order, so a column appears exactly when its side is not 0.
      String[] strarrValueNames = {"HR", "Speed", "Cadence", "Altitude", "Power", "Temperature"};

      Vector vecFields = new Vector();
      if (boolTimestamp) vecFields.add("Date");
      // Merged data gets one record number column per file, headed by the file type. Unmerged data
      // gets one ID column.
      if (boolMerged) {
         vecFields.add(hrmHeader.getStrFileType() + " Rec.");
         vecFields.add(gpxHeader.getStrFileType() + " Rec.");
      }
      else {
         vecFields.add("Rec. ID");
      }
      for (int i = 0; i < strarrValueNames.length; i++) {
         if (intarrValueSides[i] != 0) vecFields.add(strarrValueNames[i]);
      }
      if (boolPowerBalance) vecFields.add("PowerBalPed");
      if (boolAirPressure) vecFields.add("AirPressure");
      if (boolSensorState) vecFields.add("Sensor State");
      if (boolDistanceMeters) vecFields.add("Distance Meters");
      if (intGpsSide != 0) {
         vecFields.add("Latitude");
         vecFields.add("Longitude");
      }
      if (boolSatFix) vecFields.add("Sat Fix Type");
      if (boolSatNumber) vecFields.add("Sat Number");
      writeCSVLine(vecFields);

      for (int r = 0; r < vecRows.size(); r++) {
         JWHGTMergedDataRecord mergedRecord = (JWHGTMergedDataRecord) vecRows.get(r);
         JWHGTHrmHrRecord hrmRecord = getHrmRecord(mergedRecord);
         JWHGTGpxRecord gpxRecord = getGpxRecord(mergedRecord);
         double[] dblarrValues = getRowValues(mergedRecord);
         vecFields = new Vector();
         if (boolTimestamp) vecFields.add(dateToCSVString(getExportTime(mergedRecord.getDateTimeValue())));
         // In unmerged data only one of the two tables has entries, so exactly one of these two ID
         // fields is written, which matches the single ID header.
         if (boolMerged || hrmRecord != null) vecFields.add(hrmRecord != null ? "" + hrmRecord.getIntRecordNumber() : "");
         if (boolMerged || gpxRecord != null) vecFields.add(gpxRecord != null ? "" + gpxRecord.getIntRecordNumber() : "");
         for (int i = 0; i < dblarrValues.length; i++) {
            if (intarrValueSides[i] == 0) continue;
            // Missing values stay empty. Speed, altitude and temperature go through their
            // formatters, and the others are cast to int, which drops any fraction.
            if (Double.isNaN(dblarrValues[i])) vecFields.add("");
            else if (i == VALUESPEED) vecFields.add(JWHGTUtil.doubleToSpeedString(dblarrValues[i]));
            else if (i == VALUEALTITUDE) vecFields.add(JWHGTUtil.doubleToAltitudeString(dblarrValues[i]));
            else if (i == VALUETEMPERATURE) vecFields.add(JWHGTUtil.doubleToTemperatureString(dblarrValues[i]));
            else vecFields.add("" + (int) dblarrValues[i]);
         }
         if (boolPowerBalance) vecFields.add(hrmRecord != null ? "" + hrmRecord.getIntPowerBalanceAndPedallingIndexValue() : "");
         if (boolAirPressure) vecFields.add(hrmRecord != null ? "" + hrmRecord.getIntAirPressureValue() : "");
         if (boolSensorState) vecFields.add(hrmRecord != null ? hrmRecord.getStrTcxSensorStateValue() : "");
         // A negative distance is treated as missing.
         if (boolDistanceMeters) vecFields.add(hrmRecord != null && hrmRecord.getDoubleTcxDistanceMetersValue() >= 0 ? JWHGTUtil.doubleToDistanceMetersString(hrmRecord.getDoubleTcxDistanceMetersValue()) : "");
         if (intGpsSide != 0) {
            // Both coordinates are empty when there is no partner in the GPS file or the position
            // is 0, 0.
            double[] dblarrPosition = getRowPosition(mergedRecord);
            vecFields.add(dblarrPosition != null ? JWHGTUtil.doubleToPositionString(dblarrPosition[0]) : "");
            vecFields.add(dblarrPosition != null ? JWHGTUtil.doubleToPositionString(dblarrPosition[1]) : "");
         }
         if (boolSatFix) vecFields.add(gpxRecord != null ? gpxRecord.getStrSatFixType() : "");
         if (boolSatNumber) vecFields.add(gpxRecord != null ? "" + gpxRecord.getIntSatNumberValue() : "");
         writeCSVLine(vecFields);
         if (pbar != null) pbar.goFurther();
      }
   }

   /**
    * Writes the rows as GPX track, with the HRM lap times or the GPX waypoints as waypoints.
    */
   private void writeGPX() throws IOException {
      // Written directly so the file starts with the declaration and never with a line break from
      // writeXml.
      bwExport.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      // The application name is escaped because it is placed inside an attribute value.
      writeXml(0, "<gpx version=\"1.1\" creator=\"" + JWHGTUtil.encodeXML(JWHGT.getStrApplicationName()) + "\" xmlns=\"http://www.topografix.com/GPX/1/1\""
         + " xmlns:gpxtpx=\"http://www.garmin.com/xmlschemas/TrackPointExtension/v2\">");

      // Header values of the GPX/NMEA file, else the notes and start of the HRM/TCX file
      if (isIncluded(myMainApp.getStrPrefExportHrmGpxTcxHeaderValues())) {
         writeXml(1, "<metadata>");
         // In merged data the GPX header is used for the metadata, and the HRM header only when
         // the GPX header is missing.
         if (gpxHeader != null) {
            if (gpxHeader.getStrName() != null && gpxHeader.getStrName().length() > 0) writeXmlElement(2, "name", gpxHeader.getStrName());
            if (gpxHeader.getStrDescription() != null && gpxHeader.getStrDescription().length() > 0) writeXmlElement(2, "desc", gpxHeader.getStrDescription());
            if (gpxHeader.getStrAuthorName() != null && gpxHeader.getStrAuthorName().length() > 0) {
               writeXml(2, "<author>");
               writeXmlElement(3, "name", gpxHeader.getStrAuthorName());
               writeXml(2, "</author>");
            }
            if (gpxHeader.getStrLinkUrl() != null && gpxHeader.getStrLinkUrl().length() > 0) {
               writeXml(2, "<link href=\"" + JWHGTUtil.encodeXML(gpxHeader.getStrLinkUrl()) + "\">");
               writeXmlElement(3, "text", gpxHeader.getStrLinkText());
               writeXml(2, "</link>");
            }
            // The header date also goes through getIsoTime, so pause removal and the time zone
            // apply to it as well.
            if (gpxHeader.getDateHeaderDate() != null) writeXmlElement(2, "time", getIsoTime(gpxHeader.getDateHeaderDate()));
         }
         else {
            if (hrmHeader.getStrActivityNotes() != null && hrmHeader.getStrActivityNotes().length() > 0) writeXmlElement(2, "desc", hrmHeader.getStrActivityNotes());
            if (hrmHeader.getDateRecordStartDate() != null) writeXmlElement(2, "time", getIsoTime(hrmHeader.getDateRecordStartDate()));
         }
         writeXml(1, "</metadata>");
      }

      // Waypoints: HRM/TCX lap times at the position of the row at or before them
      if (intWaypointSide == 1 && useLaps()) {
         long[][] longarrOffsets = getLapOffsets();
         for (int i = 0; i < longarrOffsets.length; i++) {
            // The lap end is placed on the row time line. For example, with a record start of
            // 10:00:00, no adjustment and a lap end offset of 60000, it becomes 10:01:00.
            long longLapTime = getLapBaseTime() + longarrOffsets[i][1];
            double[] dblarrPosition = null;
            // All rows are scanned and the last match in list order is kept. A lap with no
            // positioned row at or before its end gets no waypoint.
            for (int r = 0; r < vecRows.size(); r++) {
               JWHGTMergedDataRecord mergedRecord = (JWHGTMergedDataRecord) vecRows.get(r);
               if (mergedRecord.getDateTimeValue() != null && mergedRecord.getDateTimeValue().getTime() <= longLapTime && getRowPosition(mergedRecord) != null) {
                  dblarrPosition = getRowPosition(mergedRecord);
               }
            }
            if (dblarrPosition != null) {
               writeWaypoint(dblarrPosition[0], dblarrPosition[1], new Date(longLapTime), "Lap " + (i + 1));
            }
         }
      }
      else if (intWaypointSide == 2) {
         Vector vecWaypoints = gpxHeader.getVecWaypointRecords();
         for (int i = 0; i < vecWaypoints.size(); i++) {
            JWHGTGpxWaypointRecord waypointRecord = (JWHGTGpxWaypointRecord) vecWaypoints.get(i);
            // In merged data the waypoint time gets the GPX/NMEA time adjustment
            Date dateWaypoint = waypointRecord.getDateTimeValue();
            // hrmHeader is non-null here only for merged data.
            if (dateWaypoint != null && hrmHeader != null) {
               dateWaypoint = new Date(dateWaypoint.getTime() + myMainApp.getIntPrefGpxTimeAdjustment() * 1000L);
            }
            writeWaypoint(waypointRecord.getDoubleLatitudeValue(), waypointRecord.getDoubleLongitudeValue(), dateWaypoint, waypointRecord.getStrNameValue());
         }
      }

      boolean boolTimestamp = isIncluded(myMainApp.getStrPrefExportTimestampValues());
      boolean boolSatFix = gpxHeader != null && isIncluded(myMainApp.getStrPrefExportSatFixTypeValues()) && gpxHeader.getBoolSatFixTypeValues();
      boolean boolSatNumber = gpxHeader != null && isIncluded(myMainApp.getStrPrefExportSatNumberValues()) && gpxHeader.getBoolSatNumberValues();
      writeXml(1, "<trk>");
      // The track is named after the export file without its extension.
      writeXmlElement(2, "name", JWHGTUtil.getFileNameWithoutExtension(filExportFile));
      writeXml(2, "<trkseg>");
      for (int r = 0; r < vecRows.size(); r++) {
         JWHGTMergedDataRecord mergedRecord = (JWHGTMergedDataRecord) vecRows.get(r);
         JWHGTGpxRecord gpxRecord = getGpxRecord(mergedRecord);
         double[] dblarrValues = getRowValues(mergedRecord);
         double[] dblarrPosition = getRowPosition(mergedRecord);
         // Without a position the trackpoint is still written, only without its lat and lon
         // attributes.
         if (dblarrPosition != null) {
            writeXml(3, "<trkpt lat=\"" + JWHGTUtil.doubleToPositionString(dblarrPosition[0]) + "\" lon=\"" + JWHGTUtil.doubleToPositionString(dblarrPosition[1]) + "\">");
         }
         else {
            writeXml(3, "<trkpt>");
         }
         // The order ele, time, fix, sat, extensions follows the element order of the GPX 1.1
         // waypoint type. Altitude goes to ele, so it does not open the extensions block.
         if (!Double.isNaN(dblarrValues[VALUEALTITUDE])) writeXmlElement(4, "ele", JWHGTUtil.doubleToAltitudeString(dblarrValues[VALUEALTITUDE]));
         if (boolTimestamp && mergedRecord.getDateTimeValue() != null) writeXmlElement(4, "time", getIsoTime(mergedRecord.getDateTimeValue()));
         if (boolSatFix && gpxRecord != null && gpxRecord.getStrSatFixType() != null && gpxRecord.getStrSatFixType().length() > 0) writeXmlElement(4, "fix", gpxRecord.getStrSatFixType());
         if (boolSatNumber && gpxRecord != null) writeXmlElement(4, "sat", "" + gpxRecord.getIntSatNumberValue());
         if (!Double.isNaN(dblarrValues[VALUEHR]) || !Double.isNaN(dblarrValues[VALUESPEED]) || !Double.isNaN(dblarrValues[VALUECADENCE]) || !Double.isNaN(dblarrValues[VALUEPOWER]) || !Double.isNaN(dblarrValues[VALUETEMPERATURE])) {
            writeXml(4, "<extensions>");
            // Power is written directly inside extensions; temperature, HR, cadence and speed go
            // inside the TrackPointExtension element.
            if (!Double.isNaN(dblarrValues[VALUEPOWER])) writeXmlElement(5, "power", "" + (int) dblarrValues[VALUEPOWER]);
            writeXml(5, "<gpxtpx:TrackPointExtension>");
            if (!Double.isNaN(dblarrValues[VALUETEMPERATURE])) writeXmlElement(6, "gpxtpx:atemp", JWHGTUtil.doubleToTemperatureString(dblarrValues[VALUETEMPERATURE]));
            if (!Double.isNaN(dblarrValues[VALUEHR])) writeXmlElement(6, "gpxtpx:hr", "" + (int) dblarrValues[VALUEHR]);
            if (!Double.isNaN(dblarrValues[VALUECADENCE])) writeXmlElement(6, "gpxtpx:cad", "" + (int) dblarrValues[VALUECADENCE]);
            if (!Double.isNaN(dblarrValues[VALUESPEED])) writeXmlElement(6, "gpxtpx:speed", JWHGTUtil.doubleToSpeedString(dblarrValues[VALUESPEED]));
            writeXml(5, "</gpxtpx:TrackPointExtension>");
            writeXml(4, "</extensions>");
         }
         writeXml(3, "</trkpt>");
         if (pbar != null) pbar.goFurther();
      }
      writeXml(2, "</trkseg>");
      writeXml(1, "</trk>");
      writeXml(0, "</gpx>");
      // Ends the file with a line break after the closing tag.
      bwExport.newLine();
   }

   private void writeWaypoint(double dblLatitude, double dblLongitude, Date dateValue, String strName) throws IOException {
      // The time is written before the name, following the GPX element order.
      writeXml(1, "<wpt lat=\"" + JWHGTUtil.doubleToPositionString(dblLatitude) + "\" lon=\"" + JWHGTUtil.doubleToPositionString(dblLongitude) + "\">");
      if (dateValue != null) writeXmlElement(2, "time", getIsoTime(dateValue));
      if (strName != null && strName.length() > 0) writeXmlElement(2, "name", strName);
      writeXml(1, "</wpt>");
   }

   /**
    * Writes the rows as TCX activity: one lap per HRM/TCX lap time, else one lap for all rows.
    */
   private void writeTCX() throws IOException {
      boolean boolHeaderValues = isIncluded(myMainApp.getStrPrefExportHrmGpxTcxHeaderValues());
      boolean boolSensorState = hrmHeader != null && isIncluded(myMainApp.getStrPrefExportSensorStateValues()) && hrmHeader.getBoolSensorStateValues();
      boolean boolDistanceMeters = hrmHeader != null && isIncluded(myMainApp.getStrPrefExportDistanceMetersValues()) && hrmHeader.getBoolDistanceMetersValues();
      // The sport defaults to "Other" unless the HRM/TCX header has a non-empty sport.
      String strSport = "Other";
      if (hrmHeader != null && hrmHeader.getStrTcxActivitySport() != null && hrmHeader.getStrTcxActivitySport().length() > 0) {
         strSport = hrmHeader.getStrTcxActivitySport();
      }
      Date dateStart = null;
      Date dateEnd = null;
      // dateStart is the first and dateEnd the last dated row in list order; both stay null if no
      // row is dated.
      for (int r = 0; r < vecRows.size(); r++) {
         Date dateRow = ((JWHGTMergedDataRecord) vecRows.get(r)).getDateTimeValue();
         if (dateRow != null && dateStart == null) dateStart = dateRow;
         if (dateRow != null) dateEnd = dateRow;
      }

      // Laps as start time, end time and lap record (null for the one lap of all rows)
      Vector vecLaps = new Vector();
      // Each lap gets its start and end on the row time line and its lap record, which later gives
      // the distance, speed, calories, HR and intensity.
      if (hrmHeader != null && useLaps()) {
         long[][] longarrOffsets = getLapOffsets();
         for (int i = 0; i < longarrOffsets.length; i++) {
            vecLaps.add(new Object[] {new Date(getLapBaseTime() + longarrOffsets[i][0]), new Date(getLapBaseTime() + longarrOffsets[i][1]), hrmHeader.getVecLapTimeRecords().get(i)});
         }
      }
      if (vecLaps.size() == 0) {
         // The single fallback lap spans all rows, and its null lap record makes the lap fields
         // below use their defaults.
         vecLaps.add(new Object[] {dateStart, dateEnd, null});
      }

      bwExport.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      writeXml(0, "<TrainingCenterDatabase xmlns=\"http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
      writeXml(1, "<Activities>");
      writeXml(2, "<Activity Sport=\"" + JWHGTUtil.encodeXML(strSport) + "\">");
      // The activity Id is the first dated row, else the first lap start.
      writeXmlElement(3, "Id", getIsoTime(dateStart != null ? dateStart : (Date) ((Object[]) vecLaps.get(0))[0]));
      // r is kept across laps, so each lap continues where the previous lap's row loop stopped and
      // every row is written exactly once.
      int r = 0;
      for (int l = 0; l < vecLaps.size(); l++) {
         Object[] objarrLap = (Object[]) vecLaps.get(l);
         JWHGTHrmLapTimeRecord lapRecord = (JWHGTHrmLapTimeRecord) objarrLap[2];
         // The next lap's start bounds this lap's rows; the last lap has no bound and takes every
         // remaining row.
         Date dateNextLap = l + 1 < vecLaps.size() ? (Date) ((Object[]) vecLaps.get(l + 1))[0] : null;
         writeXml(3, "<Lap StartTime=\"" + (objarrLap[0] != null ? getIsoTime((Date) objarrLap[0]) : "") + "\">");
         // Total time on the time line of the trackpoints, with the pauses cut out
         double dblTotalSeconds = objarrLap[0] != null ? (getExportTime((Date) objarrLap[1]).getTime() - getExportTime((Date) objarrLap[0]).getTime()) / 1000.0 : 0.0;
         writeXmlElement(4, "TotalTimeSeconds", JWHGTUtil.doubleToTwoDigitsString(dblTotalSeconds));
         if (lapRecord != null && lapRecord.getDoubleDistanceMetersValue() > 0) writeXmlElement(4, "DistanceMeters", JWHGTUtil.doubleToDistanceMetersString(lapRecord.getDoubleDistanceMetersValue()));
         if (lapRecord != null && lapRecord.getDoubleMaximumSpeedValue() > 0) writeXmlElement(4, "MaximumSpeed", JWHGTUtil.doubleToSpeedString(lapRecord.getDoubleMaximumSpeedValue()));
         // Calories is always written, with 0 when there is no lap record.
         writeXmlElement(4, "Calories", "" + (lapRecord != null ? lapRecord.getIntCaloriesValue() : 0));
         // Lap heart rates are written only when HR values come from the HRM/TCX file; values of 0
         // or less are left out.
         if (intarrValueSides[VALUEHR] == 1 && lapRecord != null && lapRecord.getIntAverageHRValue() > 0) {
            writeXml(4, "<AverageHeartRateBpm>");
            writeXmlElement(5, "Value", "" + lapRecord.getIntAverageHRValue());
            writeXml(4, "</AverageHeartRateBpm>");
         }
         if (intarrValueSides[VALUEHR] == 1 && lapRecord != null && lapRecord.getIntMaximumHRValue() > 0) {
            writeXml(4, "<MaximumHeartRateBpm>");
            writeXmlElement(5, "Value", "" + lapRecord.getIntMaximumHRValue());
            writeXml(4, "</MaximumHeartRateBpm>");
         }
         // Intensity defaults to "Active" and TriggerMethod to "Manual" when the lap record gives
         // none.
         writeXmlElement(4, "Intensity", lapRecord != null && lapRecord.getStrTcxIntensity() != null && lapRecord.getStrTcxIntensity().length() > 0 ? lapRecord.getStrTcxIntensity() : "Active");
         writeXmlElement(4, "TriggerMethod", lapRecord != null && lapRecord.getStrTcxTriggerMethod() != null && lapRecord.getStrTcxTriggerMethod().length() > 0 ? lapRecord.getStrTcxTriggerMethod() : "Manual");
         writeXml(4, "<Track>");
         // The rows up to the start of the next lap
         for (; r < vecRows.size(); r++) {
            JWHGTMergedDataRecord mergedRecord = (JWHGTMergedDataRecord) vecRows.get(r);
            // Undated rows never end a lap, so they stay in the lap being written.
            if (dateNextLap != null && mergedRecord.getDateTimeValue() != null && mergedRecord.getDateTimeValue().getTime() >= dateNextLap.getTime()) {
               break;
            }
            JWHGTHrmHrRecord hrmRecord = getHrmRecord(mergedRecord);
            double[] dblarrValues = getRowValues(mergedRecord);
            double[] dblarrPosition = getRowPosition(mergedRecord);
            writeXml(5, "<Trackpoint>");
            // Elements are written in the order Time, Position, AltitudeMeters, DistanceMeters,
            // HeartRateBpm, Cadence, SensorState, Extensions, the order of the TCX trackpoint
            // type.
            if (mergedRecord.getDateTimeValue() != null) writeXmlElement(6, "Time", getIsoTime(mergedRecord.getDateTimeValue()));
            if (dblarrPosition != null) {
               writeXml(6, "<Position>");
               writeXmlElement(7, "LatitudeDegrees", JWHGTUtil.doubleToPositionString(dblarrPosition[0]));
               writeXmlElement(7, "LongitudeDegrees", JWHGTUtil.doubleToPositionString(dblarrPosition[1]));
               writeXml(6, "</Position>");
            }
            // Altitude is formatted with the distance meters formatter.
            if (!Double.isNaN(dblarrValues[VALUEALTITUDE])) writeXmlElement(6, "AltitudeMeters", JWHGTUtil.doubleToDistanceMetersString(dblarrValues[VALUEALTITUDE]));
            if (boolDistanceMeters && hrmRecord != null && hrmRecord.getDoubleTcxDistanceMetersValue() >= 0) writeXmlElement(6, "DistanceMeters", JWHGTUtil.doubleToDistanceMetersString(hrmRecord.getDoubleTcxDistanceMetersValue()));
            if (!Double.isNaN(dblarrValues[VALUEHR])) {
               writeXml(6, "<HeartRateBpm>");
               writeXmlElement(7, "Value", "" + (int) dblarrValues[VALUEHR]);
               writeXml(6, "</HeartRateBpm>");
            }
            if (!Double.isNaN(dblarrValues[VALUECADENCE])) writeXmlElement(6, "Cadence", "" + (int) dblarrValues[VALUECADENCE]);
            if (boolSensorState && hrmRecord != null && hrmRecord.getStrTcxSensorStateValue() != null && hrmRecord.getStrTcxSensorStateValue().length() > 0) writeXmlElement(6, "SensorState", hrmRecord.getStrTcxSensorStateValue());
            // Speed and power go in the ActivityExtension TPX element, which is opened only when
            // at least one of them is present.
            if (!Double.isNaN(dblarrValues[VALUESPEED]) || !Double.isNaN(dblarrValues[VALUEPOWER])) {
               writeXml(6, "<Extensions>");
               writeXml(7, "<TPX xmlns=\"http://www.garmin.com/xmlschemas/ActivityExtension/v2\">");
               if (!Double.isNaN(dblarrValues[VALUESPEED])) writeXmlElement(8, "Speed", JWHGTUtil.doubleToSpeedString(dblarrValues[VALUESPEED]));
               if (!Double.isNaN(dblarrValues[VALUEPOWER])) writeXmlElement(8, "Watts", "" + (int) dblarrValues[VALUEPOWER]);
               writeXml(7, "</TPX>");
               writeXml(6, "</Extensions>");
            }
            writeXml(5, "</Trackpoint>");
            if (pbar != null) pbar.goFurther();
         }
         writeXml(4, "</Track>");
         writeXml(3, "</Lap>");
      }
      // Notes and Creator follow the laps inside the activity, and only when header values are to
      // be exported.
      if (boolHeaderValues && hrmHeader != null) {
         if (hrmHeader.getStrActivityNotes() != null && hrmHeader.getStrActivityNotes().length() > 0) writeXmlElement(3, "Notes", hrmHeader.getStrActivityNotes());
         if (hrmHeader.getStrTcxCreatorName() != null && hrmHeader.getStrTcxCreatorName().length() > 0) {
            writeXml(3, "<Creator xsi:type=\"Device_t\">");
            writeXmlElement(4, "Name", hrmHeader.getStrTcxCreatorName());
            writeXmlElement(4, "UnitId", "" + hrmHeader.getIntTcxCreatorUnitID());
            writeXmlElement(4, "ProductID", "" + hrmHeader.getIntTcxCreatorProductID());
            writeXml(3, "</Creator>");
         }
      }
      writeXml(2, "</Activity>");
      writeXml(1, "</Activities>");
      // The Author element follows Activities and names this application.
      if (boolHeaderValues) {
         writeXml(1, "<Author xsi:type=\"Application_t\">");
         writeXmlElement(2, "Name", JWHGT.getStrApplicationName());
         writeXml(1, "</Author>");
      }
      writeXml(0, "</TrainingCenterDatabase>");
      bwExport.newLine();
   }

   /**
    * Writes HRM/TCX records as Polar HRM file, version 1.06 in metric units.
    */
   private void writeHRM() throws IOException {
      // true for the first HRM file type and false for TCX. Power balance, pedalling index, air
      // pressure and HR/CC need the HRM type.
      boolean boolHrmType = hrmHeader.getStrFileType().equals(JWHGT.strarrHrmFileTypes[0]);
      boolean boolPowerBalance = boolHrmType && isIncluded(myMainApp.getStrPrefExportPowerBalanceAndPedallingIndexValues()) && hrmHeader.getBoolPowerLRBalanceValues();
      boolean boolPedallingIndex = boolHrmType && isIncluded(myMainApp.getStrPrefExportPowerBalanceAndPedallingIndexValues()) && hrmHeader.getBoolPowerPedallingIndexValues();
      boolean boolAirPressure = boolHrmType && isIncluded(myMainApp.getStrPrefExportAirPressureValues()) && hrmHeader.getBoolAirPressureValues();
      Date dateStart = hrmHeader.getDateRecordStartDate();
      // Without a header record start, the first row's date is used; it can still be null if that
      // row is undated.
      if (dateStart == null && vecRows.size() > 0) {
         dateStart = ((JWHGTMergedDataRecord) vecRows.get(0)).getDateTimeValue();
      }
      // The interval of an HRM file, of TCX records the seconds between the first two
      int intInterval = hrmHeader.getIntInterval();
      if (intInterval <= 0 && vecRows.size() > 1) {
         Date dateFirst = ((JWHGTMergedDataRecord) vecRows.get(0)).getDateTimeValue();
         Date dateSecond = ((JWHGTMergedDataRecord) vecRows.get(1)).getDateTimeValue();
         if (dateFirst != null && dateSecond != null) {
            // For example, rows at 10:00:00 and 10:00:05 give 5. Integer division truncates, so a
            // gap of 1500 ms gives 1.
            intInterval = (int) ((dateSecond.getTime() - dateFirst.getTime()) / 1000L);
         }
      }
      // A zero or negative interval, as when one of the first two rows is undated, falls back to 1
      // second.
      if (intInterval <= 0 || intInterval == 238) {
         intInterval = 1;
      }
      // Nine digits in the order speed, cadence, altitude, power, power balance, pedalling index,
      // HR/CC, a fixed 0, air pressure. For example, exporting only speed and altitude gives
      // "101000000". The order must match the HRData columns below.
      String strSMode = (intarrValueSides[VALUESPEED] != 0 ? "1" : "0") + (intarrValueSides[VALUECADENCE] != 0 ? "1" : "0") + (intarrValueSides[VALUEALTITUDE] != 0 ? "1" : "0")
         + (intarrValueSides[VALUEPOWER] != 0 ? "1" : "0") + (boolPowerBalance ? "1" : "0") + (boolPedallingIndex ? "1" : "0")
         + (boolHrmType && hrmHeader.getBoolHrCcValues() ? "1" : "0") + "0" + (boolAirPressure ? "1" : "0");

      writeHRMLine("[Params]");
      writeHRMLine("Version=106");
      writeHRMLine("SMode=" + strSMode);
      writeHRMLine("Date=" + JWHGTUtil.dateToPolarHrmString(dateStart));
      // The start time is written with a tenths part of ".0".
      writeHRMLine("StartTime=" + JWHGTUtil.dateTimeToString(dateStart) + ".0");
      // The length is the time from the first to the last line: 601 rows at a 5 s interval give
      // 3000 seconds.
      writeHRMLine("Length=" + JWHGTUtil.secondsToHHMMSS(Math.max(0, vecRows.size() - 1) * intInterval) + ".0");
      writeHRMLine("Interval=" + intInterval);
      writeHRMLine("");
      if (isIncluded(myMainApp.getStrPrefExportHrmGpxTcxHeaderValues()) && hrmHeader.getStrActivityNotes() != null && hrmHeader.getStrActivityNotes().length() > 0) {
         writeHRMLine("[Note]");
         // The notes pass encodeCSV before being written on one line.
         writeHRMLine(JWHGTUtil.encodeCSV(hrmHeader.getStrActivityNotes(), '\n', '\t', '"', false));
         writeHRMLine("");
      }
      // Lap ends with average and maximum HR, and the temperature in 0.1 degrees
      if (useLaps()) {
         writeHRMLine("[IntTimes]");
         long[][] longarrOffsets = getLapOffsets();
         for (int i = 0; i < longarrOffsets.length; i++) {
            JWHGTHrmLapTimeRecord lapRecord = (JWHGTHrmLapTimeRecord) hrmHeader.getVecLapTimeRecords().get(i);
            // The temperature is written in tenths of a degree, so 21.46 becomes 215. It is
            // written only when temperature comes from the HRM/TCX file, else 0.
            long longTemperature = intarrValueSides[VALUETEMPERATURE] == 1 ? Math.round(lapRecord.getDoubleTemperatureValue() * 10) : 0;
            boolean boolLapHR = intarrValueSides[VALUEHR] == 1;
            // Each lap takes five lines. The first holds the lap end offset in seconds and the
            // average and maximum HR, which are 0 when HR is not from the HRM/TCX file or is
            // negative. All other fields except the temperature are 0.
            writeHRMLine(JWHGTUtil.secondsToHHMMSS((int) (longarrOffsets[i][1] / 1000L)) + ".0\t0\t0\t" + (boolLapHR ? Math.max(0, lapRecord.getIntAverageHRValue()) : 0) + "\t" + (boolLapHR ? Math.max(0, lapRecord.getIntMaximumHRValue()) : 0));
            writeHRMLine("0\t0\t0\t0\t0\t0");
            writeHRMLine("0\t0\t0\t0\t0");
            writeHRMLine("0\t0\t0\t" + longTemperature + "\t0\t0");
            writeHRMLine("0\t0\t0\t0\t0\t0");
         }
         writeHRMLine("");
      }
      // One line per record, missing values as 0
      writeHRMLine("[HRData]");
      for (int r = 0; r < vecRows.size(); r++) {
         JWHGTMergedDataRecord mergedRecord = (JWHGTMergedDataRecord) vecRows.get(r);
         JWHGTHrmHrRecord hrmRecord = getHrmRecord(mergedRecord);
         double[] dblarrValues = getRowValues(mergedRecord);
         for (int i = 0; i < dblarrValues.length; i++) {
            // NaN becomes 0 because every column present must hold a number.
            if (Double.isNaN(dblarrValues[i])) dblarrValues[i] = 0;
         }
         // HR is always the first column; it has no SMode digit.
         String strLine = "" + (int) dblarrValues[VALUEHR];
         // Speed is converted from m/s to km/h and written in tenths, so 5 m/s becomes 18 km/h and
         // is written as 180.
         if (intarrValueSides[VALUESPEED] != 0) strLine += "\t" + Math.round(JWHGTUtil.convertSpeedMsToKmh(dblarrValues[VALUESPEED]) * 10);
         if (intarrValueSides[VALUECADENCE] != 0) strLine += "\t" + (int) dblarrValues[VALUECADENCE];
         if (intarrValueSides[VALUEALTITUDE] != 0) strLine += "\t" + Math.round(dblarrValues[VALUEALTITUDE]);
         if (intarrValueSides[VALUEPOWER] != 0) strLine += "\t" + (int) dblarrValues[VALUEPOWER];
         // Power balance and pedalling index share one column, written when either SMode digit is
         // set.
         if (boolPowerBalance || boolPedallingIndex) strLine += "\t" + hrmRecord.getIntPowerBalanceAndPedallingIndexValue();
         if (boolAirPressure) strLine += "\t" + hrmRecord.getIntAirPressureValue();
         writeHRMLine(strLine);
         if (pbar != null) pbar.goFurther();
      }
   }

   private void writeHRMLine(String strLine) throws IOException {
      // HRM lines always end with CR LF, whatever the platform separator.
      bwExport.write(strLine + "\r\n");
   }

} // **** end JWHGTExporter ****
