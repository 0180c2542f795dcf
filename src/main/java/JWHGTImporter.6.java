import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

// GPX import: reads track points from parsed XML text, builds the record list and writes
// summary figures to the status area or log.
public class JWHGTImporter implements Runnable {
  private JWHGT myMainApp;
  private JFrame jframeGuiOwner; 
  private boolean boolConsoleMode = false;
  private JTextArea jtextareaStatus;

  // File import:
  private JWHGTGpxHeader gpxhdGpxHeader = null;
  private Vector vecGpxRecords = null;
  private int intNumTotalRecords;
  private int intNumSuccess;

  // Logging result to file:
  private boolean boolLog = false;
  BufferedWriter bwLog = null;
  
  /** Parses all GPX track points of the given parser's text into vecGpxRecords. */
  public boolean parseGPXRecords(JWHGTTagParser xmlp) {
    boolean boolReturn = false;

    String strRecord = "";
    String strTag; // Import tags
    String strTagGpxEnd = "</gpx>";
    int intLastEndTagPos = 0;
    boolean boolEndTagFound = false;
    String strErrorMsg;
    Date dateLast = null; // Temp.
    double dblDistanceGPS = 0, dblDistanceSpeed = 0;
    JWHGTGpxRecord gpxrPrevious = null;
    JWHGTGpxRecord gpxrCur; 
    
    vecGpxRecords = new Vector(); // Re-init
	intNumTotalRecords = 0;
	intNumSuccess = 0;
    
    long longSeconds = 0;
    
    try {
      if (xmlp != null && xmlp.getStrText() != null && xmlp.getStrText().length() > 0) {
	  strTag = "trkpt";
	  strRecord = "";
	  
	  strTagGpxEnd = "</gpx>";
	  boolEndTagFound = false;
	  
	  dateLast = null;
	  dblDistanceGPS = 0;
	  dblDistanceSpeed = 0;
	  gpxrPrevious = null;
	  intLastEndTagPos = -1;
	        
	  gpxrCur = null;
	  longSeconds = 0;
	  
	  if (!boolConsoleMode && jtextareaStatus != null) {
	      jtextareaStatus.append("\nTotal processed records: -1");
	  }
	  
	  // Iterate through all <trkpt> elements (start of file import):
	  String strTextMoveCaret = "";
	  
	  xmlp.setIntCurrentIndex(0); // re-init

	  if (gpxhdGpxHeader != null) {
	      gpxhdGpxHeader.setIntTotalPauseTime(0);
	  }
	  intNumTotalRecords = 0;

	  while (strRecord != null) {
	      if (!boolConsoleMode && jtextareaStatus != null) {
		  strTextMoveCaret = jtextareaStatus.getText();
		  // The status area ends with the running record count; this keeps the caret at the end so
		  // the area scrolls as the count grows.
		  jtextareaStatus.moveCaretPosition(strTextMoveCaret.length() - 1); // causes auto-scrolling to new line
		  // Replaces the previous count (intNumTotalRecords - 1) at the end of the text with the
		  // current one. On the first pass the previous count is -1, which is exactly the "-1"
		  // appended before the loop, so the widths match: e.g. "-1" (2 chars) becomes "0", then
		  // "0" becomes "1".
		  if (strTextMoveCaret != null && strTextMoveCaret.length() > ("" + (intNumTotalRecords - 1)).length()) {
		      jtextareaStatus.replaceRange("" + (intNumTotalRecords), strTextMoveCaret.length() 
					           - ("" + (intNumTotalRecords - 1)).length(), strTextMoveCaret.length());
		  }
	      }
	      
	      // Returns null once no further trkpt element exists, which ends the loop; the counter is
	      // still incremented for that empty read and corrected after the loop.
	      strRecord = xmlp.readNextTagValue(strTag, 1, false);
	      intNumTotalRecords++;
	      
	      if (strRecord != null) {
		  gpxrCur = new JWHGTGpxRecord();
		  gpxrCur.setIntRecordNumber(intNumTotalRecords);
		  strRecord = strRecord.trim();
		  // Attributes of the trkpt element just read; lat and lon come from here, all other
		  // values from child tags of the record text.
		  Hashtable ht = xmlp.getHtTagAttributes();
		  
		  if (ht != null) {
		      if (ht.get("lat") != null) {
			  strTextMoveCaret = ht.get("lat").toString();
			  
			  if (strTextMoveCaret != null && strTextMoveCaret.length() > 0) {
			      Double doubleTemp = JWHGTUtil.strGBToDouble(strTextMoveCaret);
			      if (doubleTemp != null) {
				  gpxrCur.setDoubleLatitudeValue(doubleTemp);
				  
				  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolGpsValues()) {
				      // First Gps value found in this file:
				      gpxhdGpxHeader.setBoolGpsValues(true);
				  }
			      }
			  }
		      }
		      if (ht.get("lon") != null) {
			  strTextMoveCaret = ht.get("lon").toString();
			  
			  if (strTextMoveCaret != null && strTextMoveCaret.length() > 0) {
			      Double doubleTemp = JWHGTUtil.strGBToDouble(strTextMoveCaret);
			      if (doubleTemp != null) {
				  gpxrCur.setDoubleLongitudeValue(doubleTemp);
				  
				  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolGpsValues()) {
				      // First Gps value found in this file:
				      gpxhdGpxHeader.setBoolGpsValues(true);
				  }
			      }
			  }
		      }
	
		      // Distance calculation:
		      if (ht.get("lat") != null && ht.get("lon") != null) {
			  // A new set of gps coordinates was found...
			  if (gpxrPrevious != null
			      // ...and a previous set of gps coordinates were found:
			      && (gpxrPrevious.getDoubleLatitudeValue() != 0 || gpxrPrevious.getDoubleLongitudeValue() != 0)
			      && (gpxrCur.getDoubleLatitudeValue() != 0 || gpxrCur.getDoubleLongitudeValue() != 0)) {
			      // Calculate distance between previous and this location
			      // and add it to the total distance:
			      Double doubleDistanceGPS =  JWHGTUtil.calculateGpsPosDistance(gpxrPrevious.getDoubleLatitudeValue(), gpxrPrevious.getDoubleLongitudeValue()
											    , gpxrCur.getDoubleLatitudeValue(), gpxrCur.getDoubleLongitudeValue());
			      
			      // A negative result from the distance calculation is ignored rather than
			      // subtracted.
			      if (doubleDistanceGPS >= 0) {
				  dblDistanceGPS += doubleDistanceGPS;
			      }
			      
			  }
		      }
		  }
	
		  // A separate parser over the trimmed record text, so child tags are searched within this
		  // track point only and the outer parser keeps its position.
		  JWHGTTagParser xmlpRecord = new JWHGTTagParser(strRecord);
		  
		  // Date:
		  String strTagValue = xmlpRecord.readNextTagValue("time", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      String strPrefGpxImportTimeZone = myMainApp.getStrPrefGpxImportTimeZone();
		      
		      // Reference comparison with the first time zone entry; that entry, or no preference,
		      // means an empty zone is passed to the date conversion.
		      if (strPrefGpxImportTimeZone == null || strPrefGpxImportTimeZone == JWHGT.strarrTimeZones[0]) {
			  strPrefGpxImportTimeZone = "";
		      }
		      gpxrCur.setDateTimeValue(JWHGTUtil.strISO8601ToDate(strTagValue, strPrefGpxImportTimeZone));
		  }
		  
		  long longSeconds2 = 0;
		  // gpxrPrevious is the last record added, even if it had no time, so a pause is only
		  // measured between two consecutive points that both have a time.
		  if (gpxhdGpxHeader != null && gpxrCur != null && gpxrPrevious != null) {
		      if (gpxrCur.getDateTimeValue() != null && gpxrPrevious.getDateTimeValue() != null) {
			  // Add pause time:
			  longSeconds2 = (gpxrCur.getDateTimeValue().getTime() - gpxrPrevious.getDateTimeValue().getTime()) / 1000;
			  // Gaps of at least the pause detection period count as pause; e.g. with a period of
			  // 60, a 90 second gap adds 90 seconds, a 30 second gap adds nothing. The sum is kept
			  // in the header as int seconds.
			  if (longSeconds2 > 0 && longSeconds2 >= myMainApp.getIntPrefPauseDetectionPeriod()) {
			      gpxhdGpxHeader.setIntTotalPauseTime(gpxhdGpxHeader.getIntTotalPauseTime() + (int)longSeconds2);
			  }
		      }
		  }
	
		  // Start date is the earliest time in the file, not the first record's time, so unordered
		  // points still give the right start.
		  if (gpxhdGpxHeader != null && gpxrCur.getDateTimeValue() != null 
		      && (gpxhdGpxHeader.getDateRecordStartDate() == null 
			  || gpxrCur.getDateTimeValue().compareTo(gpxhdGpxHeader.getDateRecordStartDate()) < 0)) {
		      // Earliest date found so far in this file:
		      gpxhdGpxHeader.setDateRecordStartDate(gpxrCur.getDateTimeValue());
		  }
		  
		  // dateLast is the latest time in the file, used with the start date for the gross
		  // training time.
		  if (gpxrCur.getDateTimeValue() != null) {
		      if (dateLast == null || gpxrCur.getDateTimeValue().compareTo(dateLast) > 0) {
			  // New last date:
			  dateLast = gpxrCur.getDateTimeValue(); 
		      }
		  }
		  
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // SatFix:
		  strTagValue = xmlpRecord.readNextTagValue("fix", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      gpxrCur.setStrSatFixType(strTagValue);
		      if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolSatFixTypeValues()) {
			  // First SatFix value found in this file:
			  gpxhdGpxHeader.setBoolSatFixTypeValues(true);
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
	
		  // SatNo (SatNumber, SatelliteCount):
		  strTagValue = xmlpRecord.readNextTagValue("sat", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Integer integerTemp = JWHGTUtil.editStringToInteger(strTagValue);
		      if (integerTemp != null) {
			  gpxrCur.setIntSatNumberValue(integerTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolSatNumberValues()) {
			      // First SatNo value found in this file:
			      gpxhdGpxHeader.setBoolSatNumberValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Altitude:
		  strTagValue = xmlpRecord.readNextTagValue("ele", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Double doubleTemp = JWHGTUtil.strGBToDouble(strTagValue);
		      if (doubleTemp != null) {
			  gpxrCur.setDoubleAltitudeValue(doubleTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolAltitudeValues()) {
			      // First Altitude value found in this file:
			      gpxhdGpxHeader.setBoolAltitudeValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Heart rate:
		  strTagValue = xmlpRecord.readNextTagValue("gpxtpx:hr", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Integer integerTemp = JWHGTUtil.editStringToInteger(strTagValue); 
		      if (integerTemp != null) {
			  gpxrCur.setIntHRValue(integerTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolHRValues()) {
			      // First Heart Rate value found in this file:
				  gpxhdGpxHeader.setBoolHRValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Speed:
		  strTagValue = xmlpRecord.readNextTagValue("gpxtpx:speed", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Double doubleTemp = JWHGTUtil.strGBToDouble(strTagValue);
		      if (doubleTemp != null) {
			  gpxrCur.setDoubleSpeedValue(doubleTemp);
			  // Speed distance needs the previous record; the null or ordering handling of missing
			  // times is left to the calculation, and negative results are dropped below.
			  if (gpxrPrevious != null && gpxrCur.getDoubleSpeedValue() >= 0) {
			      // Add Distance if Reference is available
			      Double doubleDistanceSpeed = JWHGTUtil.calculateDistanceSpeed(gpxrPrevious.getDateTimeValue(), gpxrCur.getDateTimeValue(), gpxrCur.getDoubleSpeedValue());
			      if (doubleDistanceSpeed >= 0) {
				  dblDistanceSpeed += doubleDistanceSpeed;
			      }
			  }
			  
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolSpeedValues()) {
			      // First speed value found in this file:
			      gpxhdGpxHeader.setBoolSpeedValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Cadence:
		  strTagValue = xmlpRecord.readNextTagValue("gpxtpx:cad", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Integer integerTemp = JWHGTUtil.editStringToInteger(strTagValue);
		      if (integerTemp != null) {
			  gpxrCur.setIntCadenceValue(integerTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolCadenceValues()) {
			      // First Cadence value found in this file:
			      gpxhdGpxHeader.setBoolCadenceValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Temperature:
		  strTagValue = xmlpRecord.readNextTagValue("gpxtpx:atemp", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Double doubleTemp = JWHGTUtil.strGBToDouble(strTagValue);
			if (doubleTemp != null) {
			  gpxrCur.setDoubleTemperatureValue(doubleTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolTemperatureValues()) {
			      // First Temperature value found in this file:
			      gpxhdGpxHeader.setBoolTemperatureValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Power:
		  strTagValue = xmlpRecord.readNextTagValue("power", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Integer integerTemp = JWHGTUtil.editStringToInteger(strTagValue);
		      if (integerTemp != null) {
			  gpxrCur.setIntPowerValue(integerTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolPowerValues()) {
			      // First Power value found in this file:
			      gpxhdGpxHeader.setBoolPowerValues(true);
			  }
	              }
		  }

		  // Stores cumulative distance (GPS based, else speed based):
		  if (gpxhdGpxHeader.getBoolGpsValues()) {
		      gpxrCur.setDoubleImportDistanceMetersValue(dblDistanceGPS);
		  }
		  else {
		      if (gpxhdGpxHeader.getBoolSpeedValues()) {
			  gpxrCur.setDoubleImportDistanceMetersValue(dblDistanceSpeed);
		      }
		  }

		  // Add result record to vector:
		  vecGpxRecords.add(gpxrCur);
		  intNumSuccess++;
		  // Records without coordinates still become gpxrPrevious, so the next point with
		  // coordinates gets no GPS distance for that pair.
		  gpxrPrevious = gpxrCur;
		  
		  // Remembers the outer parser position after the last successful record so the end tag
		  // search after the loop starts there.
		  if (xmlp.getIntCurrentIndex() >= 0) {
		      intLastEndTagPos = xmlp.getIntCurrentIndex();
		  }
	      } else {
		  // Only when the very first read finds no trkpt is the whole text searched for the end
		  // tag, so a file with no track points but a valid end tag gives no warning.
		  if (intNumTotalRecords <= 1) {
		      // No result - is there a gpx end tag at all?:
		      if (xmlp != null && xmlp.findNextStrIndexXML(strTagGpxEnd, 0, false) > 0) {
			  // Gpx end tag found:
			  boolEndTagFound = true;
		      } 
		  }
	      }
	  }
	  // loop end:
	  
	  // Display final result:

          if (intNumTotalRecords > 0) {
	      // The last loop pass always reads null, so the count is reduced by one; e.g. 5 points
	      // give 6 reads and a count of 5.
	      intNumTotalRecords--; // Subtract the last, empty read
	  }
	  
	  if (!boolConsoleMode && jtextareaStatus != null) {
	      jtextareaStatus.append("\nSuccessfully parsed records: " + intNumSuccess + "\n");
	      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
	  }

	  if (gpxhdGpxHeader != null && intNumSuccess > 0) {
	      if (!boolConsoleMode && jtextareaStatus != null) {
		  jtextareaStatus.append("\n");
		  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
	      }
	      
	      // Log Training Time:
	      if (dateLast != null && gpxhdGpxHeader.getDateRecordStartDate() != null) {
		  if (dateLast.compareTo(gpxhdGpxHeader.getDateRecordStartDate()) > 0) {
		      // Gross training time in whole seconds from earliest to latest point; e.g. 3600500
		      // ms apart gives 3600.
		      longSeconds = (dateLast.getTime() - gpxhdGpxHeader.getDateRecordStartDate().getTime()) / 1000;
		      gpxhdGpxHeader.setIntTotalRecordTrainingTime((int)longSeconds);
		      
		      if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
			  if (!boolConsoleMode && jtextareaStatus != null) {
			      jtextareaStatus.append("Total Record Training Time (Gross): " 
				+ JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalRecordTrainingTime()) + " \n");
			      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
			      
			      if (gpxhdGpxHeader.getIntTotalPauseTime() >= 0) {
				  jtextareaStatus.append("Total Record Pause Time: " + JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalPauseTime()) + " \n");
				  
				  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
				  // Net time is gross minus pause and is only shown when positive.
				  if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime() > 0) {
				      jtextareaStatus.append("Total Record Training Time (Net): " 
					  + JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()) + " \n");
				      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
				  }
			      }
			  }
		      }
		  }				
	      }
	      
	      if (!boolConsoleMode && jtextareaStatus != null) {
		  jtextareaStatus.append("\n");
		  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
	      }
	      
	      if (dblDistanceGPS > 0) {
		  gpxhdGpxHeader.setIntTotalDistanceGps( (int)java.lang.Math.round(dblDistanceGPS));
		  
		  if (!boolConsoleMode && jtextareaStatus != null) {
		      jtextareaStatus.append("Approx. Total Distance (GPS): " + gpxhdGpxHeader.getIntTotalDistanceGps() + " m\n");
		      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
		      
		      if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
			  // Average speed in meters per second from the rounded distance and the gross time;
			  // e.g. 10000 m over 3600 s gives about 2.78.
			  Double doubleTemp = (double) gpxhdGpxHeader.getIntTotalDistanceGps() / gpxhdGpxHeader.getIntTotalRecordTrainingTime();
			  strTextMoveCaret = "Approx. Average Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleTemp.doubleValue()) + "\n";
			  
			  jtextareaStatus.append(strTextMoveCaret);
			  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
			  
			  // Net speed is only shown when there is a pause shorter than the gross time, so its
			  // divisor is always positive.
			  if (gpxhdGpxHeader.getIntTotalPauseTime() > 0 && gpxhdGpxHeader.getIntTotalRecordTrainingTime() > gpxhdGpxHeader.getIntTotalPauseTime()) {
			      if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() != (gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime())) {
				  if (!boolConsoleMode && jtextareaStatus != null) {
				      doubleTemp = (double) gpxhdGpxHeader.getIntTotalDistanceGps() / (gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime());
				      strTextMoveCaret = "Approx. Average Net Time Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleTemp.doubleValue()) + "\n";
				      
				      jtextareaStatus.append(strTextMoveCaret);
				      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
				  }
			      }
			  }
		      }
		      jtextareaStatus.append("\n"); 
		      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
		  }
	      }
	      
	      if (dblDistanceSpeed > 0) {
		  gpxhdGpxHeader.setIntTotalDistanceSpeed((int)java.lang.Math.round(dblDistanceSpeed));
		  
		  if (!boolConsoleMode && jtextareaStatus != null) {
		      jtextareaStatus.append("Approx. Total Distance (Speed): " + gpxhdGpxHeader.getIntTotalDistanceSpeed() + " m\n");
		      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
		      
		      if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
			  Double doubleTemp = (double) gpxhdGpxHeader.getIntTotalDistanceSpeed() / gpxhdGpxHeader.getIntTotalRecordTrainingTime();
			  strTextMoveCaret = "Approx. Average Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleTemp.doubleValue()) + "\n";
			  
			  jtextareaStatus.append(strTextMoveCaret);
			  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
			  
			  if (gpxhdGpxHeader.getIntTotalPauseTime() > 0 && gpxhdGpxHeader.getIntTotalRecordTrainingTime() > gpxhdGpxHeader.getIntTotalPauseTime()) {
			      if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() != (gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime())) {
				  if (!boolConsoleMode && jtextareaStatus != null) {
				      doubleTemp = (double) gpxhdGpxHeader.getIntTotalDistanceSpeed() / (gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime());
				      strTextMoveCaret = "Approx. Average Net Time Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleTemp.doubleValue()) + "\n";
				      
				      jtextareaStatus.append(strTextMoveCaret);
				      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
				  }
			      }
			  }
		      }
		      jtextareaStatus.append("\n"); 
		      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
		  }
	      }
	      
	      // Total import distance follows the same precedence as the per-record distance: GPS if
	      // any coordinate was seen, else speed.
	      if (gpxhdGpxHeader.getBoolGpsValues() && dblDistanceGPS >= 0) {
		  gpxhdGpxHeader.setDoubleTotalImportDistanceMeters(dblDistanceGPS);
	      }
	      else {
		  if (gpxhdGpxHeader.getBoolSpeedValues() && dblDistanceSpeed >= 0) {
		      gpxhdGpxHeader.setDoubleTotalImportDistanceMeters(dblDistanceSpeed);
		  }
	      }
	  }
			
	  // check if end tag found:
	  if (!boolEndTagFound && xmlp != null && xmlp.findNextStrIndexXML(strTagGpxEnd, intLastEndTagPos, false) > 0) {
	      boolEndTagFound = true;
	  }
	  
	  // The warning is only given when records were parsed; an empty parse is not reported as
	  // incomplete.
	  if (intNumSuccess > 0 && !boolEndTagFound) {
	      strErrorMsg = "WARNING:\nNo GPX end tag found. The file might be incomplete or too large to import completely!";
	      
	      if (!boolConsoleMode && jtextareaStatus != null) {
		  jtextareaStatus.append("\n" + strErrorMsg + "\n");
	      }
	      else {
		  System.out.println(strErrorMsg);
	      }
	  }
	  // True means the text was processed, even if no record was found.
	  boolReturn = true;
      }
      else {
	  strErrorMsg = "Import aborted. Invalid file text to parse.";
	  
	  if (!boolConsoleMode) {
	      Toolkit.getDefaultToolkit().beep();
	      JOptionPane.showMessageDialog(jframeGuiOwner, strErrorMsg, "Error", JOptionPane.ERROR_MESSAGE);
	      
	      if (jtextareaStatus != null) {
		  jtextareaStatus.append("\n" + strErrorMsg + "\n");
	      }
	  }
	  else {
	      System.out.println(strErrorMsg);
	  }
	  
	  // Only this error path writes to the log, so the IOException handler below covers log write
	  // failures only.
	  if (boolLog) {
	      bwLog.write("[" + new Date().toString() + "] " + strErrorMsg);
	      bwLog.newLine();
	      bwLog.flush();
	  }
      }
    }
    catch(IOException e) {
      strErrorMsg = "\nFatal Error. Couldn't write to log file:\n" + e;
      
      if (!boolConsoleMode && jtextareaStatus != null) {
	  jtextareaStatus.append("\n" + strErrorMsg + "\n");
      }
    }
    // False only for missing or empty input text or a failed log write in that path.
    return boolReturn;
  }

}
